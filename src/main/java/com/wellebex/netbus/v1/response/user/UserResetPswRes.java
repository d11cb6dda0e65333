/*
 * A single token string that may be absent, so callers check it before use.
 */
package com.wellebex.netbus.v1.response.user;

/**
 * 注册、找回密码的结果
 */
public class UserResetPswRes {

	/** 自动登录令牌，可为空 */
	private String autoLoginToken;

	public String getAutoLoginToken() {
		return autoLoginToken;
	}

	public void setAutoLoginToken(String autoLoginToken) {
		this.autoLoginToken = autoLoginToken;
	}
}
