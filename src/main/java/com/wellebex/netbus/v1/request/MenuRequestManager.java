/*
 * Side-menu requests under bus code 60170: one with no body for the hospital phone list, and one
 * carrying the current version, channel and check mode for the update check.
 */
package com.wellebex.netbus.v1.request;

import android.content.Context;

import com.wellebex.abs.param.BaseJSONObject;
import com.wellebex.net.listener.IHttpRequestListener;
import com.wellebex.netbus.v1.request.base.BaseRequestManager;
import com.wellebex.netbus.v1.response.menu.CallPhoneMsgRes;
import com.wellebex.netbus.v1.response.menu.UpgradeMsgRes;

/**
 * 侧滑菜单相关请求：医院电话列表、版本更新检查
 */
public class MenuRequestManager extends BaseRequestManager {

	private static final String BUS_CODE_60170 = "60170";

	private static final String SUB_CODE_100 = "100";
	private static final String SUB_CODE_101 = "101";

	/**
	 * 获取医院电话列表（dataList）
	 */
	public static void getCallPhoneListRes(Context context, IHttpRequestListener<CallPhoneMsgRes> listener) {
		post(context, BUS_CODE_60170, SUB_CODE_100, null, CallPhoneMsgRes.class, listener);
	}

	/**
	 * 检查版本更新；没有新版本时 data 为空（或 path 为空）
	 *
	 * @param curUpVersion 当前版本号
	 * @param pathType     渠道
	 * @param isAutoCheck  是否为后台自动检查
	 */
	public static void getUpgardeInfoRes(Context context, String curUpVersion, String pathType, boolean isAutoCheck,
			IHttpRequestListener<UpgradeMsgRes> listener) {
		BaseJSONObject params = new BaseJSONObject();
		params.put("curUpVersion", curUpVersion);
		params.put("pathType", pathType);
		// isAutoCheck is a primitive boolean, so it is always a true/false value. The two strings
		// before it are put without checks.
		params.put("isAutoCheck", isAutoCheck);
		post(context, BUS_CODE_60170, SUB_CODE_101, params, UpgradeMsgRes.class, listener);
	}
}
