/*
 * Groups a list of HosOffLocEntity items under an id and a section name, as a plain holder with
 * getters, setters and toString.
 */
package com.wellebex.hosnavi.v1.entity;

import java.util.List;

/**
 * 功能：离院导航地图 实体
 *
 */
public class HosOffSectionEntity {
	private String id;
	private String offSection;
	private List<HosOffLocEntity> offs;

	public HosOffSectionEntity() {
		super();
	}

	public HosOffSectionEntity(String id, String offSection,
			List<HosOffLocEntity> offs) {
		super();
		this.id = id;
		this.offSection = offSection;
		// The given list is stored by reference, so later changes the caller makes to it show
		// through getOffs.
		this.offs = offs;
	}

	public String getId() {
		return id;
	}

	public List<HosOffLocEntity> getOffs() {
		return offs;
	}

	public String getOffSection() {
		return offSection;
	}

	public void setId(String id) {
		this.id = id;
	}
	
	public void setOffs(List<HosOffLocEntity> offs) {
		this.offs = offs;
	}
	
	public void setOffSection(String offSection) {
		this.offSection = offSection;
	}

	@Override
	public String toString() {
		// offs is printed through the list's own toString, which calls each
		// HosOffLocEntity.toString in turn.
		return "HosOffSectionEntity [id=" + id + ", offSection=" + offSection
				+ ", offs=" + offs + "]";
	}

}
