/*
 * Two token strings with accessors named after the snake_case fields, e.g. getAccess_token;
 * renaming a field would break the match with the JSON names.
 */
package com.wellebex.netbus.v1.response.user;

/**
 * 登录令牌（字段名同 JSON：access_token / refresh_token）
 */
public class UserAccessTokenRes {

	/** 访问令牌 */
	private String access_token;

	/** 刷新令牌 */
	private String refresh_token;

	public String getAccess_token() {
		return access_token;
	}

	public void setAccess_token(String access_token) {
		this.access_token = access_token;
	}

	public String getRefresh_token() {
		return refresh_token;
	}

	public void setRefresh_token(String refresh_token) {
		this.refresh_token = refresh_token;
	}
}
