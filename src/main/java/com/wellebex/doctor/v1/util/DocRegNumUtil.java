package com.wellebex.doctor.v1.util;

/**
 * 医生/科室预约量的显示文字
 */
public class DocRegNumUtil {

	/**
	 * 一万以下原样显示；一万起以“万”为单位，舍去到一位小数，如 12345 显示“1.2万”，20000 显示“2万”；负数按0显示
	 */
	public static String getRegNumStr(int regNum) {
		if (regNum < 10000) {
			return String.valueOf(Math.max(regNum, 0));
		}
		int tenth = regNum / 1000;
		return tenth / 10 + (tenth % 10 == 0 ? "" : "." + tenth % 10) + "万";
	}
}
