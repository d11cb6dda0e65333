package com.wellebex.diseasedatabase.v1.listener;

/**
 * 日期滚轮选好后的回调
 */
public interface IAllearyDateFillterListener {

	/**
	 * 参数是带单位的滚轮文字（如 2024年、5月、20日）
	 *
	 * @return true 关闭日期框；false 由调用方自己关
	 */
	boolean onDateSelectResult(String year, String month, String day);
}
