/*
 * Carries one page of a module's article list: classification entries, article digests and a total
 * count. The setters keep the caller's list references as given, with no copying and no null
 * checks.
 */
package com.wellebex.netbus.v1.response.wiki;

import java.util.List;

/**
 * 模块文章列表：分类（第一页带回）和一页文章摘要
 */
public class WikiArticleListRes {

	/**
	 * Per the class comment, only the first page fills this list, so code reading later pages
	 * should not depend on it.
	 */
	private List<WikiArticleClassifyRes> cfgMetadataVOList;

	private List<WikiArticleDigestRes> knowleggeVoList;

	/** 文章总数 */
	private int total;

	public List<WikiArticleClassifyRes> getCfgMetadataVOList() {
		return cfgMetadataVOList;
	}

	public void setCfgMetadataVOList(List<WikiArticleClassifyRes> cfgMetadataVOList) {
		this.cfgMetadataVOList = cfgMetadataVOList;
	}

	public List<WikiArticleDigestRes> getKnowleggeVoList() {
		return knowleggeVoList;
	}

	public void setKnowleggeVoList(List<WikiArticleDigestRes> knowleggeVoList) {
		this.knowleggeVoList = knowleggeVoList;
	}

	public int getTotal() {
		return total;
	}

	public void setTotal(int total) {
		this.total = total;
	}
}
