package com.wellebex.gravida.v1.listener;

/**
 * 日期滚轮选好后的回调
 */
public interface IGravidaDateFillterListener {

	/**
	 * 参数是带单位的滚轮文字（如 2024年、5月、20日）
	 *
	 * @return true 关闭日期框；false 留着重选
	 */
	boolean onDateSelectResult(String selectedYear, String selectedMonth, String selectedDay);
}
