/*
 * Wraps one Calendar per instance and offers parsing from several text forms, field getters,
 * pattern-formatted strings and day offsets. Every factory and the day-offset methods build a new
 * instance, so offsets never change the source object. set and getCalendar are the only ways to
 * change an existing instance. Each formatting call creates a fresh SimpleDateFormat with
 * Locale.CHINA.
 */
package com.wellebex.core.util;

import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * 时间工具：每个实例包着一个 Calendar，getInstance 每次都返回新对象
 */
public class Handler_Time {

	/** 可解析的日期格式，长的在前 */
	private static final String[] PATTERNS = { "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd HH:mm", "yyyy-MM-dd" };

	private static final String[] WEEK = { "星期日", "星期一", "星期二", "星期三", "星期四", "星期五", "星期六" };

	/**
	 * Uses the default time zone, so the same millisecond value can format to a different date on
	 * a device in another zone.
	 */
	private final Calendar calendar = Calendar.getInstance();

	private Handler_Time(long millis) {
		calendar.setTimeInMillis(millis);
	}

	/** 当前时间 */
	public static Handler_Time getInstance() {
		return new Handler_Time(System.currentTimeMillis());
	}

	public static Handler_Time getInstance(long millis) {
		return new Handler_Time(millis);
	}

	/**
	 * 解析 "yyyy-MM-dd HH:mm:ss"、"yyyy-MM-dd HH:mm"、"yyyy-MM-dd"，全数字按毫秒。
	 * 解析不了（含 null）抛 IllegalArgumentException
	 */
	public static Handler_Time getInstance(String date) {
		if (date == null) {
			throw new IllegalArgumentException("date is null");
		}
		String text = date.trim();
		// All-digit text is taken as epoch milliseconds. A digit string too long for a long makes
		// parseLong throw NumberFormatException.
		if (text.matches("\\d+")) {
			return new Handler_Time(Long.parseLong(text));
		}
		// Patterns are tried longest first because parsing from position 0 accepts a matching
		// prefix. "2024-05-20 08:30" fails the seconds pattern, then matches yyyy-MM-dd HH:mm;
		// trying yyyy-MM-dd first would drop the time.
		for (String pattern : PATTERNS) {
			SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.CHINA);
			// Non-lenient parsing rejects out-of-range fields such as month 13 instead of rolling
			// them over.
			format.setLenient(false);
			Date d = format.parse(text, new ParsePosition(0));
			if (d != null) {
				return new Handler_Time(d.getTime());
			}
		}
		throw new IllegalArgumentException("unparseable date: " + date);
	}

	/** 年、月（从1开始）、日，时间为 00:00:00 */
	public static Handler_Time getInstance(String year, String month, String day) {
		Handler_Time time = new Handler_Time(0);
		// clear resets the time fields so the result is midnight. Without it, the local time of
		// day at epoch 0 would remain.
		time.calendar.clear();
		// Subtracts 1 because Calendar months start at 0, so "5" becomes Calendar.MAY. Non-numeric
		// or null parts throw.
		time.calendar.set(Integer.parseInt(year.trim()), Integer.parseInt(month.trim()) - 1, Integer.parseInt(day.trim()));
		return time;
	}

	/** 内部的 Calendar，修改它会改变本对象 */
	public Calendar getCalendar() {
		return calendar;
	}

	public void set(int calendarField, int value) {
		calendar.set(calendarField, value);
	}

	public int getYear() {
		return calendar.get(Calendar.YEAR);
	}

	/** 月份，从1开始 */
	public int getMonth() {
		return calendar.get(Calendar.MONTH) + 1;
	}

	public int getDay() {
		return calendar.get(Calendar.DAY_OF_MONTH);
	}

	public String getYearStr() {
		return format("yyyy");
	}

	public String getMonthStr() {
		return format("MM");
	}

	public String getDayStr() {
		return format("dd");
	}

	public String getHourStr() {
		return format("HH");
	}

	public String getMinuteStr() {
		return format("mm");
	}

	public String getSecondStr() {
		return format("ss");
	}

	/** 星期一 .. 星期日 */
	public String getDayOfWeekStr() {
		// DAY_OF_WEEK runs from 1 (Sunday) to 7 (Saturday), so subtracting 1 indexes WEEK, which
		// starts at Sunday.
		return WEEK[calendar.get(Calendar.DAY_OF_WEEK) - 1];
	}

	/** yyyy-MM-dd */
	public String getYYYYMMDD() {
		return format("yyyy-MM-dd");
	}

	/** days 天前的 yyyy-MM-dd */
	public String getYYYYMMDDPreDays(int days) {
		return getTimeHandlerPreDays(days).getYYYYMMDD();
	}

	/** 新对象：往前 days 天 */
	public Handler_Time getTimeHandlerPreDays(int days) {
		return getTimeHandlerNextDays(-days);
	}

	/** 新对象：往后 days 天 */
	public Handler_Time getTimeHandlerNextDays(int days) {
		// Copies the millis into a new instance before adding, so this object does not move. add
		// rolls across month and year ends: 2024-03-01 minus 1 day gives 2024-02-29.
		Handler_Time time = new Handler_Time(calendar.getTimeInMillis());
		time.calendar.add(Calendar.DATE, days);
		return time;
	}

	public long getTimeInMillis() {
		return calendar.getTimeInMillis();
	}

	public long getTimeInSeconds() {
		// Integer division truncates, dropping the millisecond remainder.
		return calendar.getTimeInMillis() / 1000;
	}

	/** 本月最大天数 */
	public int getMaxDayOfTheMonth() {
		// Depends on the current month and year, e.g. 29 for February 2024.
		return calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
	}

	/** 消息时间的短标签：MM-dd */
	public String getMMDDLabel() {
		return format("MM-dd");
	}

	private String format(String pattern) {
		return new SimpleDateFormat(pattern, Locale.CHINA).format(calendar.getTime());
	}
}
