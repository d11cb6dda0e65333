package com.wellebex.pay.listener;

import com.wellebex.pay.enums.PayChannel;

/**
 * 支付通道监听，由承载 PayFragment 的页面实现
 */
public interface IPayChannelListener {
	/** 支付通道列表已显示 */
	void onPayChannelSuccess();

	/** 支付通道列表获取失败或为空 */
	void onPayChannelFail();

	/** 选中的支付通道（可能为 null）与总金额 */
	void onPayChannelSelected(PayChannel payChannel, double totalFee);
}
