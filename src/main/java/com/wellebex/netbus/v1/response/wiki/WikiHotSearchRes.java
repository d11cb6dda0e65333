/*
 * Carries one hot search term as a single name field.
 */
package com.wellebex.netbus.v1.response.wiki;

/**
 * 百科热门搜索词
 */
public class WikiHotSearchRes {

	private String name;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}
}
