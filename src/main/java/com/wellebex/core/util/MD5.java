/*
 * Hex MD5 digest of a string's UTF-8 bytes.
 */
package com.wellebex.core.util;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * MD5 摘要
 */
public class MD5 {

	/** UTF-8 字节的 MD5，32 位小写十六进制 */
	public static String Md5(String s) {
		try {
			byte[] digest = MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8));
			StringBuilder sb = new StringBuilder();
			for (byte b : digest) {
				// Masking with 0xff keeps each byte in 0–255, so -1 prints as "ff". %02x pads
				// single digits, e.g. 10 becomes "0a", which keeps the result at 32 characters.
				sb.append(String.format("%02x", b & 0xff));
			}
			return sb.toString();
		} catch (NoSuchAlgorithmException e) {
			throw new IllegalStateException(e);
		}
	}
}
