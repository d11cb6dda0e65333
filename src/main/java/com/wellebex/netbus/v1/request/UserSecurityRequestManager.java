package com.wellebex.netbus.v1.request;

import android.content.Context;

import com.wellebex.abs.param.BaseJSONObject;
import com.wellebex.net.callback.CommonCallBack;
import com.wellebex.net.listener.IHttpRequestListener;
import com.wellebex.net.util.CloudUtil;
import com.wellebex.netbus.v1.manager.WellebexServerManager;
import com.wellebex.netbus.v1.manager.WellebexUrlManager;
import com.wellebex.netbus.v1.request.base.BaseRequestManager;

/**
 * 账号安全请求（核对登录密码）
 */
public class UserSecurityRequestManager extends BaseRequestManager {

	private static final String BUS_CODE_60080 = "60080";

	private static final String SUB_CODE_100 = "100";

	/**
	 * 核对当前用户的登录密码；密码不对时 onFail 带服务器的提示
	 */
	public static void checkUserPswRes(Context context, String password, IHttpRequestListener<Boolean> listener) {
		String url = WellebexUrlManager.getRestBusUrl(WellebexServerManager.getWellebexHosId(), BUS_CODE_60080, SUB_CODE_100);
		BaseJSONObject params = new BaseJSONObject();
		params.put("password", password);
		CloudUtil.ajaxPost(url, params, getRestRequestHeader(true), context, new CommonCallBack(listener), Boolean.class,
				getBaseSecurityConfig());
	}
}
