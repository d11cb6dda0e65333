/*
 * One article category id and name. metaId is a primitive long, so an unset id also reads 0, the
 * all-categories value.
 */
package com.wellebex.netbus.v1.response.wiki;

/**
 * 模块下的文章分类（metaId 为 0 表示全部）
 */
public class WikiArticleClassifyRes {

	private long metaId;

	private String name;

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
}
