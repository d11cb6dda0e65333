package com.wellebex.netbus.v1.request.base;

import com.wellebex.R;
import com.wellebex.core.util.Handler_String;
import com.wellebex.net.param.SecurityConfig;
import com.wellebex.netbus.v1.manager.WellebexServerManager;
import com.wellebex.netbus.v1.manager.WellebexUserManager;

import java.util.HashMap;

/**
 * 请求管理基类：业务码、请求头和客户端凭证
 */
public class BaseRequestManager {

	protected static final String BUS_CODE_60010 = "60010";

	protected static final String BUS_CODE_60100 = "60100";

	protected static final String BUS_CODE_90180 = "90180";

	/**
	 * REST 请求头
	 *
	 * @param withToken 为 true 且已有 token 时带上 access_token
	 */
	public static HashMap<String, String> getRestRequestHeader(boolean withToken) {
		HashMap<String, String> headers = new HashMap<String, String>();
		if (withToken) {
			String token = WellebexUserManager.getInstance().getToken();
			if (!Handler_String.isBlank(token)) {
				headers.put("access_token", token);
			}
		}
		return headers;
	}

	public static SecurityConfig getBaseSecurityConfig() {
		return new SecurityConfig(getClientId(), getClientSecret(), getPublicKey(), getPrivateKey());
	}

	public static String getClientId() {
		return WellebexServerManager.getServerValue("wellebexServerClientId", R.string.wellebex_server_client_id);
	}

	public static String getClientSecret() {
		return WellebexServerManager.getServerValue("wellebexServerClientSecret", R.string.wellebex_server_client_secret);
	}

	public static String getPublicKey() {
		return WellebexServerManager.getServerValue("wellebexServerRsaPublicKey", R.string.wellebex_server_rsa_public_key);
	}

	public static String getPrivateKey() {
		return WellebexServerManager.getServerValue("wellebexServerRsaPrivateKey", R.string.wellebex_server_rsa_private_key);
	}
}
