/*
 * Pairs a schedule-type value with its label for a filter dropdown. Both fields are set only in
 * the constructor, and no setters exist.
 */
package com.wellebex.office.v1.entity;

import java.util.ArrayList;
import java.util.List;

/**
 * 排班类型（筛选下拉框的一项）
 */
public class ScheduleTypeEntity {

	/** 类型值：null 全部，1 专家，0 普通 */
	private Integer value;
	/** 显示文字 */
	private String name;

	public ScheduleTypeEntity(Integer value, String name) {
		this.value = value;
		this.name = name;
	}

	public Integer getValue() {
		return value;
	}

	public String getName() {
		return name;
	}

	/**
	 * 依次取出显示文字，给下拉框的 ArrayAdapter
	 */
	public static ArrayList<String> parseToString(List<ScheduleTypeEntity> list) {
		// A null input gives an empty list, never null. Labels keep the input order, and a null
		// name is added as null.
		ArrayList<String> result = new ArrayList<String>();
		if (list != null) {
			for (ScheduleTypeEntity item : list) {
				result.add(item.getName());
			}
		}
		return result;
	}
}
