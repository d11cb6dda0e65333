/*
 * Holds a home banner's title, image, link kind, link and article id. The fields are protected so
 * a subclass can read and write them directly; linkType and archiveId are boxed and may be null.
 */
package com.wellebex.netbus.v1.response.main;

/**
 * 首页 banner（BannerItemDB 继承并直接读写这些字段）
 */
public class BannerInfoRes {

	/** 标题 */
	protected String title;

	/** 图片地址 */
	protected String cover;

	/** 链接类型，2 为文章 */
	protected Integer linkType;

	/** 链接 */
	protected String link;

	/** 文章Id */
	protected Long archiveId;

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getCover() {
		return cover;
	}

	public void setCover(String cover) {
		this.cover = cover;
	}

	public Integer getLinkType() {
		return linkType;
	}

	public void setLinkType(Integer linkType) {
		this.linkType = linkType;
	}

	public String getLink() {
		return link;
	}

	public void setLink(String link) {
		this.link = link;
	}

	/**
	 * Boxed, so it can be null when absent; guard before unboxing to a long.
	 */
	public Long getArchiveId() {
		return archiveId;
	}

	public void setArchiveId(Long archiveId) {
		this.archiveId = archiveId;
	}
}
