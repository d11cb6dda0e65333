/*
 * Database row that stores a long time value under a string key, with localId as the @Id column.
 */
package com.wellebex.netbus.v1.config.db;

import com.wellebex.core.db.annotation.Id;

/**
 * 各类系统枚举最后一次更新成功的时间（key 为 SysEnumType 的 typeName）
 */
public class DynamicConfigTimeDB {

	@Id
	private int localId;

	private String key;

	private long time;

	public DynamicConfigTimeDB() {
	}

	public String getKey() {
		return key;
	}

	public void setKey(String key) {
		this.key = key;
	}

	public long getTime() {
		return time;
	}

	public void setTime(long time) {
		this.time = time;
	}
}
