/*
 * Regex checks for web addresses, one with a scheme and one without.
 */
package com.wellebex.net.util;

import java.util.regex.Pattern;

/**
 * 判断文字是否是网址（网页标题是网址时不作为界面标题）
 */
public class URLUtil {

	/** 带协议头，如 http://x.com、https://x.com/a */
	private static final Pattern WITH_PRO = Pattern.compile("^[a-zA-Z][a-zA-Z0-9+.-]*://\\S+$");

	/** 不带协议头的域名或 IP，可带端口和路径，如 www.x.com/a、192.168.1.1:8080 */
	private static final Pattern WITHOUT_PRO = Pattern.compile(
			"^(([a-zA-Z0-9-]+\\.)+[a-zA-Z]{2,}|(\\d{1,3}\\.){3}\\d{1,3})(:\\d+)?([/?#]\\S*)?$");

	public static boolean checkUrl(String s) {
		return s != null && WITH_PRO.matcher(s.trim()).matches();
	}

	public static boolean isUrlWithOutPro(String s) {
		// The host must end in a dot and a label of two or more letters, or be a dotted IPv4 form;
		// "x.c" fails.
		return s != null && WITHOUT_PRO.matcher(s.trim()).matches();
	}
}
