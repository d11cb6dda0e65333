package com.wellebex.core.util;

import java.nio.charset.Charset;

/**
 * 汉字取拼音首字母：按 GB2312 一级汉字（按拼音排序）的区位码分段查表
 */
public class Handler_Hanzi {

	private static final Handler_Hanzi instance = new Handler_Hanzi();

	/** 各首字母第一个汉字的 GB2312 编码（啊 芭 擦 搭 蛾 发 噶 哈 击 喀 垃 妈 拿 哦 啪 期 然 撒 塌 挖 昔 压 匝），最后一项是一级汉字的末尾（座）+1 */
	private static final int[] BOUNDS = { 0xB0A1, 0xB0C5, 0xB2C1, 0xB4EE, 0xB6EA, 0xB7A2, 0xB8C1, 0xB9FE, 0xBBF7, 0xBFA6,
			0xC0AC, 0xC2E8, 0xC4C3, 0xC5B6, 0xC5BE, 0xC6DA, 0xC8BB, 0xC8F6, 0xCBFA, 0xCDDA, 0xCEF4, 0xD1B9, 0xD4D1, 0xD7FA };

	private static final String LETTERS = "ABCDEFGHJKLMNOPQRSTWXYZ";

	private static final Charset GB2312 = Charset.forName("GB2312");

	private Handler_Hanzi() {
	}

	public static Handler_Hanzi getInstance() {
		return instance;
	}

	/** 第一个字的拼音首字母；英文字母原样返回；其他（含二级汉字、数字）返回 "" */
	public String convertChar(String text) {
		if (text == null || text.length() == 0) {
			return "";
		}
		char c = text.charAt(0);
		if (c < 128) {
			// Lower-case letters are returned unchanged.
			return Character.isLetter(c) ? String.valueOf(c) : "";
		}
		byte[] bytes = String.valueOf(c).getBytes(GB2312);
		// An unmappable character encodes to a single replacement byte and ends here.
		if (bytes.length != 2) {
			return "";
		}
		// Masking with 0xff stops the signed bytes from turning the code negative.
		int code = (bytes[0] & 0xff) << 8 | (bytes[1] & 0xff);
		for (int i = 0; i < LETTERS.length(); i++) {
			if (code >= BOUNDS[i] && code < BOUNDS[i + 1]) {
				return String.valueOf(LETTERS.charAt(i));
			}
		}
		return "";
	}
}
