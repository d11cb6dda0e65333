/*
 * Shows a PagedListDataModel's ListPageInfo. setListPageInfo takes the adapter's dataList from it
 * and refreshes. clearListWithNotify empties that list and sets the page info's page and total to
 * 0.
 */
package com.wellebex.core.adapter;

/**
 * 分页列表适配器：显示 PagedListDataModel 的共享列表
 */
public class PagedListViewDataAdapter<T> extends ListViewDataAdapter<T> {

	private ListPageInfo<T> listPageInfo;

	public PagedListViewDataAdapter() {
	}

	/** 使用模型的列表（model.getListPageInfo()） */
	public void setListPageInfo(ListPageInfo<T> listPageInfo) {
		this.listPageInfo = listPageInfo;
		this.dataList = listPageInfo.getDataList();
		notifyDataSetChanged();
	}

	/** 清空共享列表并刷新：模型随之为空，页码和总数归零 */
	public void clearListWithNotify() {
		dataList.clear();
		if (listPageInfo != null) {
			listPageInfo.page = 0;
			listPageInfo.total = 0;
		}
		notifyDataSetChanged();
	}
}
