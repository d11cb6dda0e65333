/*
 * Holds the address of the area configuration file as one string.
 */
package com.wellebex.netbus.v1.response.main;

/**
 * 区域配置
 */
public class AreaConfigRes {

	/** 区域配置文件地址 */
	private String url;

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}
}
