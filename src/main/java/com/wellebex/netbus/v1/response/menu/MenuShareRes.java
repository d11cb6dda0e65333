/*
 * Holds what a share action needs: title, body text, link and an extra code. The four strings are
 * set and read independently, and none is checked or given a default, so any may be null.
 */
package com.wellebex.netbus.v1.response.menu;

/**
 * 分享信息
 */
public class MenuShareRes {

	private String shareTitle;

	private String shareContent;

	private String shareUrl;

	/** 分享二维码等附加码 */
	private String shareCode;

	public String getShareTitle() {
		return shareTitle;
	}

	public void setShareTitle(String shareTitle) {
		this.shareTitle = shareTitle;
	}

	public String getShareContent() {
		return shareContent;
	}

	public void setShareContent(String shareContent) {
		this.shareContent = shareContent;
	}

	public String getShareUrl() {
		return shareUrl;
	}

	public void setShareUrl(String shareUrl) {
		this.shareUrl = shareUrl;
	}

	public String getShareCode() {
		return shareCode;
	}

	public void setShareCode(String shareCode) {
		this.shareCode = shareCode;
	}
}
