/*
 * Converts a 3×3 gesture pattern to and from a digit string and hashes it with SHA-1. All three
 * methods use the same cell numbering, so a string from patternToString round-trips through
 * stringToPattern.
 */
package com.wellebex.ui.patternview;

import com.wellebex.ui.patternview.PatternView.Cell;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.List;

/**
 * 手势图形与字符串的转换。每点记作序号 row*3+column（0..8）。
 */
public final class PatternUtils {

	private PatternUtils() {
	}

	/** 每点一位数字，如 "0124" */
	public static String patternToString(List<Cell> pattern) {
		StringBuilder sb = new StringBuilder(pattern.size());
		for (Cell cell : pattern) {
			sb.append(cell.getRow() * 3 + cell.getColumn());
		}
		return sb.toString();
	}

	/** patternToString 的逆转换 */
	public static List<Cell> stringToPattern(String string) {
		List<Cell> pattern = new ArrayList<Cell>(string.length());
		for (int i = 0; i < string.length(); i++) {
			// Each character is read as one digit: '5' gives index 5, which maps to row 5/3 = 1
			// and column 5%3 = 2.
			int index = string.charAt(i) - '0';
			pattern.add(Cell.of(index / 3, index % 3));
		}
		return pattern;
	}

	/** 每点一个字节（序号）的 SHA-1，40 位小写十六进制；保存的手势密码即此值 */
	public static String patternToSha1String(List<Cell> pattern) {
		byte[] bytes = new byte[pattern.size()];
		for (int i = 0; i < bytes.length; i++) {
			bytes[i] = (byte) (pattern.get(i).getRow() * 3 + pattern.get(i).getColumn());
		}
		try {
			StringBuilder sb = new StringBuilder();
			for (byte b : MessageDigest.getInstance("SHA-1").digest(bytes)) {
				// Masking to 0..255 keeps each byte to two hex digits; without it, a byte of -1
				// would format as ffffffff instead of ff.
				sb.append(String.format("%02x", b & 0xff));
			}
			return sb.toString();
		} catch (NoSuchAlgorithmException e) {
			throw new IllegalStateException(e);
		}
	}
}
