/*
 * Drives page-by-page loading. queryFirstPage and queryNextPage set loading and pass the
 * registered handler a page number that starts at 1. The caller then reports back through
 * addRequestResult or loadFail, and both clear loading. All results build up in the one
 * ListPageInfo, and its page and total decide whether another page may be requested.
 */
package com.wellebex.core.adapter;

import java.util.List;

/**
 * 分页列表数据模型：发起第一页/下一页请求，记录请求结果
 */
public class PagedListDataModel<T> {

	/** 分页数据请求处理（pageOff 为从1开始的页码） */
	public interface PagedListDataHandler {
		void loadData(int numPerPage, int pageOff, boolean isRefresh);
	}

	private final int pageSize;

	private final ListPageInfo<T> listPageInfo = new ListPageInfo<T>();

	private PagedListDataHandler pageListDataHandler;

	/** 是否有请求尚未结束 */
	private boolean loading;

	public PagedListDataModel(int pageSize) {
		this.pageSize = pageSize;
	}

	public void setPageListDataHandler(PagedListDataHandler handler) {
		this.pageListDataHandler = handler;
	}

	public ListPageInfo<T> getListPageInfo() {
		return listPageInfo;
	}

	/** 请求第一页（刷新） */
	public void queryFirstPage() {
		if (pageListDataHandler != null) {
			loading = true;
			pageListDataHandler.loadData(pageSize, 1, true);
		}
	}

	/** 请求下一页，正在加载或没有更多时不请求 */
	public void queryNextPage() {
		if (pageListDataHandler != null && !loading && hasMore()) {
			loading = true;
			// The next page is the last page received plus one. For example, after page 2 with 20
			// of 45 items, page 3 is requested.
			pageListDataHandler.loadData(pageSize, listPageInfo.page + 1, false);
		}
	}

	/** 请求成功：刷新时清空并回到第1页，否则前进一页；list 可为 null */
	public void addRequestResult(List<? extends T> list, int total, boolean isRefresh) {
		if (isRefresh) {
			listPageInfo.dataList.clear();
			listPageInfo.page = 1;
		} else {
			// On failure loadFail leaves page unchanged, so a retried next page asks for the same
			// number again.
			listPageInfo.page++;
		}
		if (list != null) {
			listPageInfo.dataList.addAll(list);
		}
		// total is taken from each response, so a later answer with a smaller total can stop
		// hasMore early.
		listPageInfo.total = total;
		loading = false;
	}

	/** 请求失败：结束加载，数据和页码不变 */
	public void loadFail() {
		loading = false;
	}

	public boolean isEmpty() {
		return listPageInfo.dataList.isEmpty();
	}

	/** 已有条数小于服务端总数 */
	public boolean hasMore() {
		return listPageInfo.dataList.size() < listPageInfo.total;
	}
}
