/*
 * Holds one navigation menu item: app code, titles, image, link kind and target, placement, and a
 * small image with start and end times. All fields are protected strings so a subclass can use
 * them directly, and none is parsed or checked here.
 */
package com.wellebex.netbus.v1.response.main;

/**
 * 导航菜单项（NaviItemDB 继承并直接读写这些字段）
 */
public class NaviMenuRes {

	protected String appCode;

	protected String title;

	protected String subTitle;

	protected String img;

	/**
	 * Kept as text, so comparisons must be against strings, not numbers.
	 */
	protected String linkType;

	protected String link;

	protected String site;

	protected String minImg;

	/**
	 * Start and end stay unparsed strings; any check of the current time against them is done
	 * outside this class, so their format must match what that code reads.
	 */
	protected String minImgStime;

	protected String minImgEtime;

	public String getAppCode() {
		return appCode;
	}

	public void setAppCode(String appCode) {
		this.appCode = appCode;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getSubTitle() {
		return subTitle;
	}

	public void setSubTitle(String subTitle) {
		this.subTitle = subTitle;
	}

	public String getImg() {
		return img;
	}

	public void setImg(String img) {
		this.img = img;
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

	public String getSite() {
		return site;
	}

	public void setSite(String site) {
		this.site = site;
	}

	public String getMinImg() {
		return minImg;
	}

	public void setMinImg(String minImg) {
		this.minImg = minImg;
	}

	public String getMinImgStime() {
		return minImgStime;
	}

	public void setMinImgStime(String minImgStime) {
		this.minImgStime = minImgStime;
	}

	public String getMinImgEtime() {
		return minImgEtime;
	}

	public void setMinImgEtime(String minImgEtime) {
		this.minImgEtime = minImgEtime;
	}
}
