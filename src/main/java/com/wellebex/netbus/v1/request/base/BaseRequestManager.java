/*
 * Shared plumbing for the request managers. It resolves the REST address for the current hospital
 * and a business/sub-code pair, builds the header with an optional access token, and passes the
 * body to CloudUtil.ajaxPost with a CommonCallBack wrapper. It also supplies a SecurityConfig made
 * of client id, secret and RSA key pair. Each credential is looked up through
 * WellebexServerManager.getServerValue by a named key together with a string resource id, and a
 * new config is built for every request.
 */
package com.wellebex.netbus.v1.request.base;

import android.content.Context;

import com.wellebex.R;
import com.wellebex.abs.param.BaseJSONObject;
import com.wellebex.core.util.Handler_String;
import com.wellebex.net.callback.CommonCallBack;
import com.wellebex.net.listener.IHttpRequestListener;
import com.wellebex.net.param.SecurityConfig;
import com.wellebex.net.util.CloudUtil;
import com.wellebex.netbus.v1.manager.WellebexServerManager;
import com.wellebex.netbus.v1.manager.WellebexUrlManager;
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
			// When isBlank reports the token blank, no header is added. A logged-out user's
			// request with withToken true therefore goes out without access_token.
			if (!Handler_String.isBlank(token)) {
				headers.put("access_token", token);
			}
		}
		return headers;
	}

	/**
	 * 当前医院下 busCode/subCode 的 REST 地址
	 */
	protected static String getRestBusUrl(String busCode, String subCode) {
		// The hospital id is read on every call, so a hospital switch changes the URL of the next
		// request with no other step.
		return WellebexUrlManager.getRestBusUrl(WellebexServerManager.getWellebexHosId(), busCode, subCode);
	}

	/**
	 * POST 到 busCode/subCode，请求头带 token；params 可为 null（请求体为 {}）
	 */
	protected static void post(Context context, String busCode, String subCode, BaseJSONObject params, Class<?> resClass,
			IHttpRequestListener<?> listener) {
		// Two-argument callers all reach the overload below with withToken fixed to true.
		post(context, busCode, subCode, params, true, resClass, listener);
	}

	/**
	 * 同上，withToken 为 false 时请求头不带 token
	 */
	protected static void post(Context context, String busCode, String subCode, BaseJSONObject params, boolean withToken,
			Class<?> resClass, IHttpRequestListener<?> listener) {
		CloudUtil.ajaxPost(getRestBusUrl(busCode, subCode), params, getRestRequestHeader(withToken), context, new CommonCallBack(listener),
				resClass, getBaseSecurityConfig());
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
