/*
 * Plain holder for one group of global search results: its type, its title, the raw item list and
 * whether the server has more than shown.
 */
package com.wellebex.search.v1.entity;

import com.wellebex.netbus.v1.request.MainRequestManager.GlobalSearchType;

import java.util.List;

/**
 * 全局搜索结果的一组（科室、诊室或医生）
 */
public class GlobalSearchResultEntity {

	private GlobalSearchType sectType;

	private String sectName;

	/** OffSearchRes、DeptSearchRes 或 DocSearchRes */
	private List<?> datas;

	/** 服务器总数多于本组条数 */
	private boolean hasMore;

	public GlobalSearchType getSectType() {
		return sectType;
	}

	public void setSectType(GlobalSearchType sectType) {
		this.sectType = sectType;
	}

	public String getSectName() {
		return sectName;
	}

	public void setSectName(String sectName) {
		this.sectName = sectName;
	}

	/**
	 * The element type depends on sectType, so callers cast items according to the group's type.
	 */
	public List<?> getDatas() {
		return datas;
	}

	public void setDatas(List<?> datas) {
		this.datas = datas;
	}

	public boolean isHasMore() {
		return hasMore;
	}

	public void setHasMore(boolean hasMore) {
		this.hasMore = hasMore;
	}
}
