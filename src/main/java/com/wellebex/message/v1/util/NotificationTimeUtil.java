/*
 * Formats millisecond text as a short date or day label. It compares calendar days against the
 * current time in the default time zone, rather than counting elapsed hours.
 */
package com.wellebex.message.v1.util;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * 消息时间显示。ts 为毫秒数的文本，为空或不是数字时显示 ""
 */
public class NotificationTimeUtil {

	/**
	 * Indexed by DAY_OF_WEEK minus one, since Calendar.SUNDAY is 1.
	 */
	private static final String[] WEEK_DAYS = { "星期日", "星期一", "星期二", "星期三", "星期四", "星期五", "星期六" };

	/** 当天 "HH:mm"，今年 "MM-dd"，更早 "yyyy-MM-dd" */
	public static String getFormattedDate(String ts) {
		Calendar time = parse(ts);
		if (time == null) {
			return "";
		}
		Calendar now = Calendar.getInstance();
		// A future time gives a negative day count and falls to the month or year pattern.
		String pattern = daysBefore(time, now) == 0 ? "HH:mm"
				: time.get(Calendar.YEAR) == now.get(Calendar.YEAR) ? "MM-dd" : "yyyy-MM-dd";
		return new SimpleDateFormat(pattern, Locale.CHINA).format(time.getTime());
	}

	/** "今天"、"昨天"，其他为星期几 */
	public static String getFormattedDay(String ts) {
		Calendar time = parse(ts);
		if (time == null) {
			return "";
		}
		long days = daysBefore(time, Calendar.getInstance());
		// Anything two or more days back shows only its weekday, even weeks later; a future time
		// also shows its weekday.
		return days == 0 ? "今天" : days == 1 ? "昨天" : WEEK_DAYS[time.get(Calendar.DAY_OF_WEEK) - 1];
	}

	private static Calendar parse(String ts) {
		try {
			Calendar c = Calendar.getInstance();
			// trim allows surrounding spaces. A null ts throws inside the try and gives null, the
			// same as bad text.
			c.setTimeInMillis(Long.parseLong(ts.trim()));
			return c;
		} catch (Exception e) {
			return null;
		}
	}

	/** time 在 now 之前的自然日数 */
	private static long daysBefore(Calendar time, Calendar now) {
		// Rounding absorbs days of 23 or 25 hours. For example, a 23-hour gap is 0.958 days and
		// rounds to 1.
		return Math.round((startOfDay(now) - startOfDay(time)) / (24 * 3600 * 1000.0));
	}

	private static long startOfDay(Calendar c) {
		// Works on a clone so the caller's calendar is left unchanged.
		Calendar d = (Calendar) c.clone();
		d.set(Calendar.HOUR_OF_DAY, 0);
		d.set(Calendar.MINUTE, 0);
		d.set(Calendar.SECOND, 0);
		d.set(Calendar.MILLISECOND, 0);
		return d.getTimeInMillis();
	}
}
