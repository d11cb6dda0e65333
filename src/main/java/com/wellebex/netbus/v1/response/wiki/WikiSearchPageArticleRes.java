/*
 * Groups one board's search hits: its id and name, its match total and one page of article
 * digests. Because the list holds only one page, total can be larger than knowleggeVoList.size().
 */
package com.wellebex.netbus.v1.response.wiki;

import java.util.List;

/**
 * 百科搜索结果的一个板块：板块和它的一页文章
 */
public class WikiSearchPageArticleRes {

	private long metaId;

	private String name;

	/** 该板块匹配的文章总数 */
	private int total;

	private List<WikiArticleDigestRes> knowleggeVoList;

	public long getMetaId() {
		return metaId;
	}

	public void setMetaId(long metaId) {
		this.metaId = metaId;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public int getTotal() {
		return total;
	}

	public void setTotal(int total) {
		this.total = total;
	}

	public List<WikiArticleDigestRes> getKnowleggeVoList() {
		return knowleggeVoList;
	}

	public void setKnowleggeVoList(List<WikiArticleDigestRes> knowleggeVoList) {
		this.knowleggeVoList = knowleggeVoList;
	}
}
