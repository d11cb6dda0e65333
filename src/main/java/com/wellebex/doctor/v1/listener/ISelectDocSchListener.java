package com.wellebex.doctor.v1.listener;

import com.wellebex.netbus.v1.response.schedule.ScheduleListRes;

/**
 * 排班行的预约按钮被点击
 */
public interface ISelectDocSchListener {

	/**
	 * @param scheduleInfo 排班
	 * @param dateInfo     行上显示的日期文字
	 */
	void onSelectDocSch(ScheduleListRes scheduleInfo, String dateInfo);
}
