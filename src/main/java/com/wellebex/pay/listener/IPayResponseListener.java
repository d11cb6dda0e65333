package com.wellebex.pay.listener;

import com.wellebex.pay.entity.PayResultData;

/**
 * 支付结果监听
 */
public interface IPayResponseListener {
	/** 支付结果 */
	void onPayResult(boolean isSuccess, PayResultData payResultData);

	/** 结果来自支付网页，须由页面向服务端确认 */
	void onPayWebViewClient(PayResultData payResultData);
}
