/*
 * Holds one list, the loaded page and the total. dataList is final, so every holder of this object
 * sees the same list. The counters are package-private, so only classes in this package update
 * them.
 */
package com.wellebex.core.adapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 分页数据：PagedListDataModel 与 PagedListViewDataAdapter 共用的同一份列表、页码和总数
 */
public class ListPageInfo<T> {

	final List<T> dataList = new ArrayList<T>();

	/** 已加载的页码（从1开始，0表示还没有数据页） */
	int page;

	/** 服务端返回的总数 */
	int total;

	public List<T> getDataList() {
		return dataList;
	}
}
