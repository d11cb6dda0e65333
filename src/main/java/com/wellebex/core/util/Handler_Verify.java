/*
 * Static validators for lists, mobile numbers, identity card numbers and APK download URLs.
 */
package com.wellebex.core.util;

import java.util.List;

/**
 * 校验工具
 */
public class Handler_Verify {

	private static final int[] CARD_WEIGHT = { 7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2 };
	private static final String CARD_CHECK = "10X98765432";

	/** 列表为 null 或为空 */
	public static boolean isListTNull(List<?> list) {
		return list == null || list.isEmpty();
	}

	/** 手机号：1 开头的 11 位数字 */
	public static boolean vaildPhone(String phone) {
		return phone != null && phone.matches("1\\d{10}");
	}

	/** 身份证号：15 位，或 18 位（末位为校验码，可为 X） */
	public static boolean vaildCardId(String id) {
		if (id == null) {
			return false;
		}
		String md = "(0[1-9]|1[0-2])(0[1-9]|[12]\\d|3[01])";
		// The 15-digit form is 8 digits, a month and day checked for range only by md, then 3
		// digits; it has no check digit.
		if (id.matches("\\d{8}" + md + "\\d{3}")) {
			return true;
		}
		if (!id.matches("\\d{6}(18|19|20)\\d{2}" + md + "\\d{3}[\\dXx]")) {
			return false;
		}
		int sum = 0;
		for (int i = 0; i < 17; i++) {
			// Each of the first 17 digits is multiplied by the weight at its position. The sum mod
			// 11 picks the expected last character from CARD_CHECK; for example, remainder 2
			// selects 'X'.
			sum += (id.charAt(i) - '0') * CARD_WEIGHT[i];
		}
		// toUpperCase lets a lowercase x match.
		return CARD_CHECK.charAt(sum % 11) == Character.toUpperCase(id.charAt(17));
	}

	/** 地址是否指向 apk 文件（忽略大小写、参数和锚点） */
	public static boolean isUrlDownloadApk(String url) {
		if (url == null) {
			return false;
		}
		// Cuts at the first ? or #, so "a.apk?v=2" still counts while "a.apk.html" does not.
		String path = url.split("[?#]", 2)[0];
		return path.toLowerCase().endsWith(".apk");
	}
}
