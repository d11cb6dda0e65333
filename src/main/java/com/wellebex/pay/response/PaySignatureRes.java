/*
 * Holds a single signature string whose format depends on the payment channel.
 */
package com.wellebex.pay.response;

/**
 * 支付签名（60082/101）：按渠道为支付宝订单串、微信签名 JSON 或支付网页（HTML）
 */
public class PaySignatureRes {
	private String sign;

	public String getSign() {
		return sign;
	}

	public void setSign(String sign) {
		this.sign = sign;
	}
}
