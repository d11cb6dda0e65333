/*
 * Holds one page of bookmarked articles and an int total. The list stays null and total stays 0
 * until they are set.
 */
package com.wellebex.netbus.v1.response.wiki;

import java.util.List;

/**
 * 我收藏的百科文章（一页）
 */
public class WikiMyArticlePageListRes {

	private List<WikiMyArticleListRes> knowleggeVoList;

	private int total;

	public List<WikiMyArticleListRes> getKnowleggeVoList() {
		return knowleggeVoList;
	}

	public void setKnowleggeVoList(List<WikiMyArticleListRes> knowleggeVoList) {
		this.knowleggeVoList = knowleggeVoList;
	}

	public int getTotal() {
		return total;
	}

	public void setTotal(int total) {
		this.total = total;
	}
}
