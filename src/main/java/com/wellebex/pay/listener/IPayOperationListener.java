package com.wellebex.pay.listener;

import com.wellebex.pay.entity.PayTaskInfo;

/**
 * 支付操作，由 PayFragment 实现、承载页面调用
 */
public interface IPayOperationListener {
	/** 以当前选中的通道开始支付 */
	void startPayTask();

	/** 开始支付；payTaskInfo 中已设置的金额、倒计时、优惠券、通道覆盖当前值 */
	void startPayTask(PayTaskInfo payTaskInfo);
}
