/*
 * Holds one bookmarked article: the same four digest fields as WikiArticleDigestRes, plus the
 * board name and an update time. All fields are plain storage with no parsing, so the time text is
 * returned exactly as it was set.
 */
package com.wellebex.netbus.v1.response.wiki;

/**
 * 我收藏的百科文章
 */
public class WikiMyArticleListRes {

	/**
	 * Primitive ids default to 0 when never set, so 0 cannot be told apart from a missing value.
	 */
	private long knlId;

	private long boardType;

	private String title;

	private String summary;

	/** 所属板块名称 */
	private String topBoardName;

	/** yyyy-MM-dd HH:mm:ss */
	private String updateTime;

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

	public String getTopBoardName() {
		return topBoardName;
	}

	public void setTopBoardName(String topBoardName) {
		this.topBoardName = topBoardName;
	}

	public String getUpdateTime() {
		return updateTime;
	}

	public void setUpdateTime(String updateTime) {
		this.updateTime = updateTime;
	}
}
