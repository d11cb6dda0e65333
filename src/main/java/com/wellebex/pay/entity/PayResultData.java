/*
 * Bundles what a payment produced for display: message, channel, channel name, order id and trade
 * time. It is a mutable bean. The channel and its name are set separately, so nothing keeps them
 * consistent, and orderId stays 0 until it is set.
 */
package com.wellebex.pay.entity;

import com.wellebex.pay.enums.PayChannel;

/**
 * 支付结果：提示信息、支付渠道、订单号（0 为未下单）、交易时间（yyyy-MM-dd HH:mm）
 */
public class PayResultData {
	private String msg;
	private PayChannel payChannel;
	private String payChannelName;
	private long orderId;
	private String tradeTime;

	public String getMsg() {
		return msg;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}

	public PayChannel getPayChannel() {
		return payChannel;
	}

	public void setPayChannel(PayChannel payChannel) {
		this.payChannel = payChannel;
	}

	public String getPayChannelName() {
		return payChannelName;
	}

	public void setPayChannelName(String payChannelName) {
		this.payChannelName = payChannelName;
	}

	public long getOrderId() {
		return orderId;
	}

	public void setOrderId(long orderId) {
		this.orderId = orderId;
	}

	public String getTradeTime() {
		return tradeTime;
	}

	public void setTradeTime(String tradeTime) {
		this.tradeTime = tradeTime;
	}
}
