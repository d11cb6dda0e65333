package com.wellebex.office.v1.listener;

import com.wellebex.netbus.v1.response.hos.HosGeneralSchListRes;

/**
 * 门诊科室排班医生列表的选择（由宿主 Activity 实现）
 */
public interface IDeptDocListener {

	/**
	 * @param searchDate 列表当前的就诊日期 yyyyMMdd，可为 null
	 * @param searchClinic 门诊科室id
	 */
	void onSelectDeptDocInfo(HosGeneralSchListRes info, String searchDate, long searchClinic);
}
