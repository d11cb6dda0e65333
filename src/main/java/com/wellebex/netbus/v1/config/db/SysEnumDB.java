/*
 * Database row for one enum entry. parseMap builds it from a server map, and
 * DynamicConfigUtil.getSysEnumConfig reads it by module.
 */
package com.wellebex.netbus.v1.config.db;

import com.wellebex.core.db.annotation.Id;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 系统枚举表（module 为 SysEnumType 的 typeName，key 为枚举代码，value 为显示文字）
 */
public class SysEnumDB {

	@Id
	private int localId;

	private String key;

	private String value;

	private String module;

	public SysEnumDB() {
	}

	public SysEnumDB(String key, String value, String module) {
		this.key = key;
		this.value = value;
		this.module = module;
	}

	public String getKey() {
		return key;
	}

	public String getValue() {
		return value;
	}

	/** 每个 key → value 一行，都标为 module；null 时返回空列表 */
	public static List<SysEnumDB> parseMap(Map<String, String> data, String module) {
		// Row order follows the map's iteration order. Null values are kept as given.
		List<SysEnumDB> list = new ArrayList<SysEnumDB>();
		if (data != null) {
			for (Map.Entry<String, String> e : data.entrySet()) {
				list.add(new SysEnumDB(e.getKey(), e.getValue(), module));
			}
		}
		return list;
	}
}
