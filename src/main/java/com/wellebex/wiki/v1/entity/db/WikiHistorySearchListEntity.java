/*
 * Stored search-history record holding one keyword string; localId carries the @Id annotation and
 * has no getter or setter.
 */
package com.wellebex.wiki.v1.entity.db;

import com.wellebex.core.db.annotation.Id;

/**
 * 百科搜索历史（一个关键字一行，localId 越大越新）
 */
public class WikiHistorySearchListEntity {

	@Id
	private int localId;

	private String searchItem;

	public WikiHistorySearchListEntity() {
	}

	public WikiHistorySearchListEntity(String searchItem) {
		this.searchItem = searchItem;
	}

	public String getSearchItem() {
		return searchItem;
	}

	public void setSearchItem(String searchItem) {
		this.searchItem = searchItem;
	}
}
