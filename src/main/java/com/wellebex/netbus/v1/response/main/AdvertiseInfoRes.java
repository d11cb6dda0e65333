/*
 * Holds the address of a launch-screen advertisement image as one string.
 */
package com.wellebex.netbus.v1.response.main;

/**
 * 启动页广告
 */
public class AdvertiseInfoRes {

	/** 广告图片地址 */
	private String url;

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}
}
