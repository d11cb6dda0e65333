/*
 * Looks up a medical card's account and balance with a single request under bus code 60280, sub
 * code 100, carrying the patient and card ids.
 */
package com.wellebex.netbus.v1.request;

import android.content.Context;

import com.wellebex.abs.param.BaseJSONObject;
import com.wellebex.net.listener.IHttpRequestListener;
import com.wellebex.netbus.v1.request.base.BaseRequestManager;
import com.wellebex.netbus.v1.response.recharge.RechargeBalanceRes;

/**
 * 就诊卡充值
 */
public class RechargeRequestManager extends BaseRequestManager {

	private static final String BUS_CODE_60280 = "60280";

	private static final String SUB_CODE_100 = "100";

	/**
	 * 查询就诊卡账户与余额
	 *
	 * @param patId 就诊人id
	 * @param pcId  就诊卡id
	 */
	public static void getRecBalanceRes(Context context, long patId, long pcId, IHttpRequestListener<RechargeBalanceRes> listener) {
		// Both ids are primitive longs, so both keys always hold a number; this method offers no
		// way to ask without a card id.
		BaseJSONObject params = new BaseJSONObject();
		params.put("patId", patId);
		params.put("pcId", pcId);
		post(context, BUS_CODE_60280, SUB_CODE_100, params, RechargeBalanceRes.class, listener);
	}
}
