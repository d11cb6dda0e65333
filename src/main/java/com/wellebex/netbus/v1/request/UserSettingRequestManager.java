/*
 * Reads and saves the user's push setting for the current hospital, posting under one business
 * code with the token header. The setId obtained from the read is the one the save sends back.
 */
package com.wellebex.netbus.v1.request;

import android.content.Context;

import com.wellebex.abs.param.BaseJSONObject;
import com.wellebex.net.listener.IHttpRequestListener;
import com.wellebex.netbus.v1.request.base.BaseRequestManager;
import com.wellebex.netbus.v1.response.user.UserPushSetRes;

/**
 * 用户设置请求：当前医院的推送开关
 */
public class UserSettingRequestManager extends BaseRequestManager {

	private static final String BUS_CODE_60070 = "60070";

	private static final String SUB_CODE_100 = "100";
	private static final String SUB_CODE_101 = "101";

	/**
	 * 获取用户在当前医院的推送设置
	 */
	public static void getUserSettingRes(Context context, IHttpRequestListener<UserPushSetRes> listener) {
		post(context, BUS_CODE_60070, SUB_CODE_100, null, UserPushSetRes.class, listener);
	}

	/**
	 * 保存推送设置
	 *
	 * @param setId   设置记录 id（getUserSettingRes 所得，没有时为 null）
	 * @param pushSet 1 关闭推送，0 开启
	 */
	public static void saveUserSettingRes(Context context, Long setId, int pushSet, IHttpRequestListener<Boolean> listener) {
		BaseJSONObject params = new BaseJSONObject();
		// setId is put even when null, which stands for a user with no stored setting record yet.
		params.put("setId", setId);
		params.put("pushSet", pushSet);
		post(context, BUS_CODE_60070, SUB_CODE_101, params, Boolean.class, listener);
	}
}
