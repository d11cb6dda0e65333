/*
 * Database row for one search keyword; only searchItem has accessors, and localId is the @Id key.
 */
package com.wellebex.search.v1.entity.db;

import com.wellebex.core.db.annotation.Id;

/**
 * 全局搜索历史（一个关键字一行，localId 越大越新）
 */
public class GlobalHistorySearchListEntity {

	@Id
	private int localId;

	private String searchItem;

	public GlobalHistorySearchListEntity() {
	}

	public GlobalHistorySearchListEntity(String searchItem) {
		this.searchItem = searchItem;
	}

	public String getSearchItem() {
		return searchItem;
	}

	public void setSearchItem(String searchItem) {
		this.searchItem = searchItem;
	}
}
