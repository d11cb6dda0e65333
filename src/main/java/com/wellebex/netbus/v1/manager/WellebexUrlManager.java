/*
 * Builds business endpoint URLs by joining a server base from WellebexServerManager with hospital,
 * business and sub codes.
 */
package com.wellebex.netbus.v1.manager;

/**
 * 业务接口地址：&lt;server&gt;/&lt;hosId&gt;/&lt;busCode&gt;/&lt;subCode&gt;
 */
public class WellebexUrlManager {

	public static String getRestBusUrl(String hosId, String busCode, String subCode) {
		return busUrl(WellebexServerManager.getWellebexRestServer(), hosId, busCode, subCode);
	}

	public static String getPublicRestBusUrl(String hosId, String busCode, String subCode) {
		return busUrl(WellebexServerManager.getWellebexPublicRestServer(), hosId, busCode, subCode);
	}

	public static String getPayBusUrl(String hosId, String busCode, String subCode) {
		return busUrl(WellebexServerManager.getWellebexPayServer(), hosId, busCode, subCode);
	}

	private static String busUrl(String server, String hosId, String busCode, String subCode) {
		if (server.endsWith("/")) {
			server = server.substring(0, server.length() - 1);
		}
		return server + "/" + hosId + "/" + busCode + "/" + subCode;
	}
}
