/*
 * Carries the prenatal-check page state: due date, current week text, days left, reminder settings
 * and the ordered list of checks. parseData turns such a list into display strings whose positions
 * match the list, so an index chosen in a picker maps straight back to a GravidaWeekRes.
 * currentWeekIndex is a position in list, so both must come from the same response.
 */
package com.wellebex.netbus.v1.response.gravida;

import java.util.ArrayList;
import java.util.List;

/**
 * 孕检提醒页：预产期、现在孕周、离出生还有几天、检查提醒日期与开关，以及各次孕检（list，currentWeekIndex 为本周那一次）
 */
public class GravidaInfoRes {

	// 预产期 yyyy-MM-dd
	private String expectDate;

	// 现在孕周，如 “孕24周+3天”
	private String currentWeek;

	// 离预产期还有几天
	private Integer birthNum;

	// 检查提醒日期 yyyy-MM-dd，没设为空
	private String remindDate;

	// 是否开启孕检提醒：1 开启；0 关闭
	private Integer isRemind;

	// 本周孕检在 list 中的下标
	private Integer currentWeekIndex;

	/**
	 * Holds the checks in order; currentWeekIndex and the strings from parseData both index into
	 * it.
	 */
	private List<GravidaWeekRes> list;

	/** 孕检下拉框的文字：每次孕检一行（标题），与 weeks 下标一一对应 */
	public static List<String> parseData(List<GravidaWeekRes> weeks) {
		// A fresh list is built on each call, so callers may change it without touching weeks.
		List<String> texts = new ArrayList<String>();
		// A null input yields an empty list rather than null.
		if (weeks != null) {
			for (GravidaWeekRes week : weeks) {
				// Null entries and null titles become empty strings instead of being skipped,
				// keeping one text per week so indexes stay aligned; e.g. three weeks with the
				// middle title null give [t1, "", t3].
				texts.add(week == null || week.getTitle() == null ? "" : week.getTitle());
			}
		}
		return texts;
	}

	public String getExpectDate() {
		return expectDate;
	}

	public void setExpectDate(String expectDate) {
		this.expectDate = expectDate;
	}

	public String getCurrentWeek() {
		return currentWeek;
	}

	public void setCurrentWeek(String currentWeek) {
		this.currentWeek = currentWeek;
	}

	public Integer getBirthNum() {
		return birthNum;
	}

	public void setBirthNum(Integer birthNum) {
		this.birthNum = birthNum;
	}

	public String getRemindDate() {
		return remindDate;
	}

	public void setRemindDate(String remindDate) {
		this.remindDate = remindDate;
	}

	public Integer getIsRemind() {
		return isRemind;
	}

	public void setIsRemind(Integer isRemind) {
		this.isRemind = isRemind;
	}

	public Integer getCurrentWeekIndex() {
		return currentWeekIndex;
	}

	public void setCurrentWeekIndex(Integer currentWeekIndex) {
		this.currentWeekIndex = currentWeekIndex;
	}

	public List<GravidaWeekRes> getList() {
		return list;
	}

	public void setList(List<GravidaWeekRes> list) {
		this.list = list;
	}
}
