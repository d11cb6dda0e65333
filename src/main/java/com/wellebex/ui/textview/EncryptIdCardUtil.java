/*
 * Masks the middle of an ID number, keeping the first three and last four characters.
 */
package com.wellebex.ui.textview;

/**
 * 证件号打码
 */
public final class EncryptIdCardUtil {

	private EncryptIdCardUtil() {
	}

	/**
	 * 保留前3位和后4位，中间打码；null 显示为空，不超过7位原样返回
	 *
	 * @param encrypt false 时原样返回
	 * @param shortMask true 时中间固定用4个*，false 时每位一个*
	 */
	public static CharSequence encryptIdCard(String idCard, boolean encrypt, boolean shortMask) {
		return mask(idCard, encrypt, shortMask);
	}

	/** 保留前3位和后4位 */
	static String mask(String text, boolean encrypt, boolean shortMask) {
		if (text == null) {
			return "";
		}
		// Surrounding whitespace is dropped before the length check.
		text = text.trim();
		if (!encrypt || text.length() <= 7) {
			return text;
		}
		StringBuilder sb = new StringBuilder(text.substring(0, 3));
		// E.g. an 18-character ID keeps 3 + 4 characters and gets 11 stars, or 4 stars with
		// shortMask.
		for (int i = shortMask ? 4 : text.length() - 7; i > 0; i--) {
			sb.append('*');
		}
		return sb.append(text.substring(text.length() - 4)).toString();
	}
}
