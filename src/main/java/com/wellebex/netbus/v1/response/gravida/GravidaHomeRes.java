/*
 * Holds one home-page tile of four strings: image address, title, link kind and link target, each
 * set and read on its own with no validation.
 */
package com.wellebex.netbus.v1.response.gravida;

/**
 * 孕期助手首页的一格：图标、标题，点开的方式（linkType 1 原生孕检提醒，2 文章 link）
 */
public class GravidaHomeRes {

	private String imgUrl;

	private String title;

	/**
	 * Kept as text, not a number, so the kinds 1 and 2 arrive as the strings "1" and "2", and any
	 * other value is stored unchanged.
	 */
	private String linkType;

	private String link;

	public String getImgUrl() {
		return imgUrl;
	}

	public void setImgUrl(String imgUrl) {
		this.imgUrl = imgUrl;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getLinkType() {
		return linkType;
	}

	public void setLinkType(String linkType) {
		this.linkType = linkType;
	}

	public String getLink() {
		return link;
	}

	public void setLink(String link) {
		this.link = link;
	}
}
