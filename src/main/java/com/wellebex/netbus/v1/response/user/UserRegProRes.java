/*
 * Holds only the address of the registration agreement page.
 */
package com.wellebex.netbus.v1.response.user;

/**
 * 注册协议
 */
public class UserRegProRes {

	/** 协议页面地址 */
	private String url;

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}
}
