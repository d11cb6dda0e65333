/*
 * Holds the new order's id. It is boxed, so it is null when the response omits it.
 */
package com.wellebex.pay.response;

/**
 * 下单结果（60310/100）
 */
public class PayCreateOrderRes {
	private Long orderId;

	public Long getOrderId() {
		return orderId;
	}

	public void setOrderId(Long orderId) {
		this.orderId = orderId;
	}
}
