/*
 * Static string helpers for blank checks, HTML rendering, decimal rounding and half-width to
 * full-width conversion.
 */
package com.wellebex.core.util;

import java.math.BigDecimal;
import java.math.RoundingMode;

import android.text.Html;

/**
 * 字符串工具
 */
public class Handler_String {

	/** null、空串或只含空白 */
	public static boolean isBlank(String s) {
		// Unlike isEmpty, "  " counts as blank here because trim removes the spaces.
		return s == null || s.trim().length() == 0;
	}

	/** null 或长度为0（空白不算空） */
	public static boolean isEmpty(String s) {
		return s == null || s.length() == 0;
	}

	/** html 文本转成可显示的文字，null 返回 "" */
	public static CharSequence getHtmlStr(String html) {
		return html == null ? "" : Html.fromHtml(html);
	}

	/** 保留 scale 位小数（四舍五入），如 12.345 → "12.35" */
	public static String keepDecimal(double value, int scale) {
		// Going through String.valueOf keeps the decimal the double prints as. new
		// BigDecimal(12.345) would hold 12.34499… and round down to 12.34, while "12.345" rounds
		// up to 12.35.
		return new BigDecimal(String.valueOf(value)).setScale(scale, RoundingMode.HALF_UP).toPlainString();
	}

	/** 半角转全角：ASCII 33~126 加 65248，空格转 U+3000 */
	public static String ToSBC(String s) {
		char[] c = s.toCharArray();
		for (int i = 0; i < c.length; i++) {
			if (c[i] == ' ') {
				c[i] = '\u3000';
			} else if (c[i] >= 33 && c[i] <= 126) {
				// Shifts the character into the full-width block: 'A' (65) becomes U+FF21 (65313).
				// Other characters, including non-ASCII ones, are left alone.
				c[i] = (char) (c[i] + 65248);
			}
		}
		return new String(c);
	}
}
