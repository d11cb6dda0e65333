/*
 * Holds one module's id and name. The boxed metaId stays null if it is never set.
 */
package com.wellebex.netbus.v1.response.wiki;

/**
 * 百科板块下的一个模块
 */
public class WikiMoudleDetailRes {

	private Long metaId;

	private String name;

	public Long getMetaId() {
		return metaId;
	}

	public void setMetaId(Long metaId) {
		this.metaId = metaId;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}
}
