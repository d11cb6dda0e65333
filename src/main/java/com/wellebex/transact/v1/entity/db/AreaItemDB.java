/*
 * Database row for one area entry, with all four data fields kept as strings; parId links a row to
 * its parent's areaId.
 */
package com.wellebex.transact.v1.entity.db;

import com.wellebex.core.db.annotation.Id;

/**
 * 省市区表的一行：区域配置文件里的一行 "areaId|name|parId|level"（level 1 为省，省的 parId 为 0）
 */
public class AreaItemDB {

	@Id
	private int localId;

	private String areaId;

	private String name;

	private String parId;

	private String level;

	public AreaItemDB() {
	}

	/**
	 * Arguments follow the column order of the source line: areaId, name, parId, level.
	 */
	public AreaItemDB(String areaId, String name, String parId, String level) {
		this.areaId = areaId;
		this.name = name;
		this.parId = parId;
		this.level = level;
	}

	public int getLocalId() {
		return localId;
	}

	public void setLocalId(int localId) {
		this.localId = localId;
	}

	public String getAreaId() {
		return areaId;
	}

	public void setAreaId(String areaId) {
		this.areaId = areaId;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getParId() {
		return parId;
	}

	public void setParId(String parId) {
		this.parId = parId;
	}

	public String getLevel() {
		return level;
	}

	public void setLevel(String level) {
		this.level = level;
	}
}
