/*
 * Carries a payment result on the EventBus, keyed by the orderTrade string so a receiver can match
 * it to its own payment; besides success it can carry an order id, channel, channel name, hospital
 * id and resource type.
 */
package com.wellebex.pay.event;

import com.wellebex.pay.enums.PayChannel;

public class PayResultEvent {
	/**
	 * Zero here, and in hosId and resourceType, counts as unset: PayFactory keeps its own value
	 * when it reads 0.
	 */
	private long orderId;
	private String orderTrade;
	private boolean isSuccess;
	/**
	 * Marks a result from the pay web page; PayFactory then calls onPayWebViewClient instead of
	 * onPayResult.
	 */
	private boolean isPayWebViewClient = false;
	private PayChannel payChannel;
	private String payChannelName;
	private long hosId;
	private int resourceType;

	/**
	 * Sets only the trade key and outcome; every other field keeps its default.
	 */
	public PayResultEvent(String orderTrade, boolean isSuccess) {
		this.orderTrade = orderTrade;
		this.isSuccess = isSuccess;
	}

	public PayResultEvent(String orderTrade, boolean isSuccess, boolean isPayWebViewClient) {
		this.orderTrade = orderTrade;
		this.isSuccess = isSuccess;
		this.isPayWebViewClient = isPayWebViewClient;
	}

	public String getOrderTrade() {
		return orderTrade;
	}

	public boolean isSuccess() {
		return isSuccess;
	}

	public void setOrderTrade(String orderTrade) {
		this.orderTrade = orderTrade;
	}

	public void setSuccess(boolean isSuccess) {
		this.isSuccess = isSuccess;
	}

	public boolean isPayWebViewClient() {
		return isPayWebViewClient;
	}

	public void setPayWebViewClient(boolean isPayWebViewClient) {
		this.isPayWebViewClient = isPayWebViewClient;
	}

	public long getOrderId() {
		return orderId;
	}

	public void setOrderId(long orderId) {
		this.orderId = orderId;
	}

	public PayChannel getPayChannel() {
		return payChannel;
	}

	public void setPayChannel(PayChannel payChannel) {
		this.payChannel = payChannel;
	}

	public long getHosId() {
		return hosId;
	}

	public int getResourceType() {
		return resourceType;
	}

	public void setHosId(long hosId) {
		this.hosId = hosId;
	}

	public void setResourceType(int resourceType) {
		this.resourceType = resourceType;
	}

	public String getPayChannelName() {
		return payChannelName;
	}

	public void setPayChannelName(String payChannelName) {
		this.payChannelName = payChannelName;
	}
}
