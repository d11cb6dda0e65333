/*
 * Holds the fields of a WeChat SDK pay request, parsed from the signature JSON by
 * PayTool.getWeChatSignRes. Every field is a string, including the timestamp, so values reach the
 * request exactly as the server sent them. The JSON is bound through these setters, so a key that
 * matches no property leaves its field null.
 */
package com.wellebex.pay.response;

/**
 * 微信支付签名，由 PaySignatureRes.getSign() 的 JSON 解析
 */
public class PayWeChatSignatureRes {
	private String appid;
	private String partnerId;
	private String prepayId;
	private String tenPackage;
	private String nonceStr;
	private String timeStamp;
	private String sign;

	public String getAppid() {
		return appid;
	}

	public void setAppid(String appid) {
		this.appid = appid;
	}

	public String getPartnerId() {
		return partnerId;
	}

	public void setPartnerId(String partnerId) {
		this.partnerId = partnerId;
	}

	public String getPrepayId() {
		return prepayId;
	}

	public void setPrepayId(String prepayId) {
		this.prepayId = prepayId;
	}

	public String getTenPackage() {
		return tenPackage;
	}

	public void setTenPackage(String tenPackage) {
		this.tenPackage = tenPackage;
	}

	public String getNonceStr() {
		return nonceStr;
	}

	public void setNonceStr(String nonceStr) {
		this.nonceStr = nonceStr;
	}

	public String getTimeStamp() {
		return timeStamp;
	}

	public void setTimeStamp(String timeStamp) {
		this.timeStamp = timeStamp;
	}

	public String getSign() {
		return sign;
	}

	public void setSign(String sign) {
		this.sign = sign;
	}
}
