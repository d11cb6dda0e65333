/*
 * Holds one article digest as a plain bean of id, board id, title and summary. Getters and setters
 * store and return values unchanged, with no checks, so null strings and any id pass straight
 * through.
 */
package com.wellebex.netbus.v1.response.wiki;

/**
 * 百科文章摘要
 */
public class WikiArticleDigestRes {

	/** 文章 id */
	private long knlId;

	/** 文章所属板块 id，0 表示未知 */
	private long boardType;

	private String title;

	private String summary;

	public long getKnlId() {
		return knlId;
	}

	public void setKnlId(long knlId) {
		this.knlId = knlId;
	}

	public long getBoardType() {
		return boardType;
	}

	public void setBoardType(long boardType) {
		this.boardType = boardType;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getSummary() {
		return summary;
	}

	public void setSummary(String summary) {
		this.summary = summary;
	}
}
