/*
 * Bundles the four strings needed to share a doctor: title, body text, link and the avatar used as
 * the share image. Each is set and read on its own; none is checked or defaulted here.
 */
package com.wellebex.netbus.v1.response.hos;

/**
 * 医生分享内容
 */
public class HosDocShareRes {

	/** 标题 */
	private String title;

	/** 内容 */
	private String content;

	/** 链接 */
	private String url;

	/** 医生头像（分享图片） */
	private String headPhoto;

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getHeadPhoto() {
		return headPhoto;
	}

	public void setHeadPhoto(String headPhoto) {
		this.headPhoto = headPhoto;
	}
}
