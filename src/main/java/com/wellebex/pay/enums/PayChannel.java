/*
 * Lists the payment channels, each pairing the numeric code sent to the server with an Android
 * string resource id for its label; the codes are not contiguous, running 1 to 3, 10 to 17 and 20
 * to 22.
 */
package com.wellebex.pay.enums;

import com.wellebex.R;

/**
 * 支付渠道
 */
public enum PayChannel {
	ForFree(1, R.string.wellebex_payby_yizhen_hint),
	AliPay(2, R.string.wellebex_payby_alipay_hint),
	WeChat(3, R.string.wellebex_payby_wechat_hint),
	YunRongAliPay(10, R.string.wellebex_payby_yunrong_alipay_hint),
	YunRongWeChat(11, R.string.wellebex_payby_yunrong_wechat_hint),
	YunRongBank(12, R.string.wellebex_payby_yunrong_bank_hint),
	MoLianAliPay(13, R.string.wellebex_payby_molian_alipay_hint),
	Medcard(14, R.string.wellebex_payby_patcard_hint),
	WindowWeChat(15, R.string.wellebex_payby_web_wechat_hint),
	WindowAliPay(16, R.string.wellebex_payby_web_alipay_hint),
	HealthPay(17, R.string.wellebex_payby_yibao_hint),
	/**
	 * CouponPay carries 0 instead of a resource id, so it has no label resource.
	 */
	CouponPay(20, 0),
	YunRongHuiFu(21, R.string.wellebex_payby_yunrong_huifu_hint),
	YunRongDaiFu(22, R.string.wellebex_payby_yunrong_daifu_hint),;
	/**
	 * 渠道code
	 */
	private int code;
	/**
	 * 渠道名字
	 */
	private int name;

	PayChannel(int code, int name) {
		this.code = code;
		this.name = name;
	}

	public int getCode() {
		return code;
	}

	public int getName() {
		return name;
	}
}
