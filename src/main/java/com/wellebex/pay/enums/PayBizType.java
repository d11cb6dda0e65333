package com.wellebex.pay.enums;

/**
 * 交易类型，code 作为 bizType 上送服务端
 */
public enum PayBizType {
	/** 挂号 */
	Register(1),
	/** 自费缴费 */
	Selfpay(4),
	/** 就诊卡充值 */
	Recharge(5);

	/**
	 * Sent to the server as is; changing a code changes the request.
	 */
	private int code;

	PayBizType(int code) {
		this.code = code;
	}

	public int getCode() {
		return code;
	}
}
