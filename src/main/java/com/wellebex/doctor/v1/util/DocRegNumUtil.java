/*
 * Formats registration counts for display.
 */
package com.wellebex.doctor.v1.util;

/**
 * 挂号量显示
 */
public class DocRegNumUtil {

	/**
	 * 一万以下原样显示，一万起以“万”为单位保留一位小数（12345 → 1.2万，20000 → 2万）
	 */
	public static String getRegNumStr(int regNum) {
		if (regNum < 10000) {
			return String.valueOf(regNum);
		}
		// Truncates to tenths of 万 rather than rounding: 19999 gives 19, shown as 1.9万.
		int tenth = regNum / 1000;
		return (tenth % 10 == 0 ? String.valueOf(tenth / 10) : (tenth / 10) + "." + (tenth % 10)) + "万";
	}
}
