/*
 * Masks phone numbers by reusing the ID-number rule, which keeps the first three and last four
 * characters.
 */
package com.wellebex.ui.textview;

/**
 * 手机号打码，如 138****5678
 */
public final class EncryptPhoneUtil {

	private EncryptPhoneUtil() {
	}

	/**
	 * 与证件号同样保留前3位和后4位（11位手机号即中间4位打码）
	 *
	 * @see EncryptIdCardUtil#encryptIdCard(String, boolean, boolean)
	 */
	public static CharSequence encryptPhone(String phone, boolean encrypt, boolean shortMask) {
		return EncryptIdCardUtil.mask(phone, encrypt, shortMask);
	}
}
