/*
 * Describes one wiki board by its id, name and icon address. metaId is a boxed Long, so it stays
 * null when a response omits it.
 */
package com.wellebex.netbus.v1.response.wiki;

/**
 * 百科板块
 */
public class WikiBoardRes {

	private Long metaId;

	private String name;

	/** 板块图标地址 */
	private String logo;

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

	public String getLogo() {
		return logo;
	}

	public void setLogo(String logo) {
		this.logo = logo;
	}
}
