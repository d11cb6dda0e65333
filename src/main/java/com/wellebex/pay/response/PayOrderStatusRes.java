/*
 * Holds the trade status as a boxed Integer, which is null when the response omits it.
 */
package com.wellebex.pay.response;

/**
 * 订单支付状态（60082/003）：tradeStatus 1 或 2 为已支付
 */
public class PayOrderStatusRes {
	private Integer tradeStatus;

	public Integer getTradeStatus() {
		return tradeStatus;
	}

	public void setTradeStatus(Integer tradeStatus) {
		this.tradeStatus = tradeStatus;
	}
}
