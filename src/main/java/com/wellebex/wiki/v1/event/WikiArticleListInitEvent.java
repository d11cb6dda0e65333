/*
 * Immutable event for an article-list category page: position identifies the page, and total plus
 * the list carry a preloaded first page when one is supplied.
 */
package com.wellebex.wiki.v1.event;

import com.wellebex.netbus.v1.response.wiki.WikiArticleDigestRes;

import java.util.List;

/**
 * 文章列表分类页的加载通知：只带位置时该页自己请求，带列表时直接显示这第一页
 */
public class WikiArticleListInitEvent {

	private final int position;

	private final int total;

	private final List<WikiArticleDigestRes> wikiArticleDigestList;

	public WikiArticleListInitEvent(int position) {
		// The position-only form leaves total at 0 and the list null, which tells the page to
		// fetch its own data.
		this(position, 0, null);
	}

	public WikiArticleListInitEvent(int position, int total, List<WikiArticleDigestRes> list) {
		this.position = position;
		this.total = total;
		this.wikiArticleDigestList = list;
	}

	public int getPosition() {
		return position;
	}

	public int getTotal() {
		return total;
	}

	public List<WikiArticleDigestRes> getWikiArticleDigestList() {
		return wikiArticleDigestList;
	}
}
