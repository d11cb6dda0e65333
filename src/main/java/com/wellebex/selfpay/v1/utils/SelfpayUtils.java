/*
 * Money text formatting for the self-pay screens.
 */
package com.wellebex.selfpay.v1.utils;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * 自费结算工具
 */
public class SelfpayUtils {

	/**
	 * 金额文本：固定 fractionDigits 位小数，四舍五入，无千分位，如 (2, 5.5) → "5.50"；value 为空时返回 ""
	 */
	public static String getNumberFormat(int fractionDigits, Double value) {
		if (value == null) {
			return "";
		}
		// valueOf goes through the double's shortest decimal string, so 2.675 rounds to "2.68" and
		// not to the binary value's 2.67.
		return BigDecimal.valueOf(value).setScale(fractionDigits, RoundingMode.HALF_UP).toPlainString();
	}
}
