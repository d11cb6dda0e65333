/*
 * Lets the host receive the doctor the user picked from the list.
 */
package com.wellebex.office.v1.listener;

import com.wellebex.netbus.v1.response.hos.HosDoctorListPageDocRes;

/**
 * 科室医生列表的选择（由宿主 Activity 实现）
 */
public interface IOfficeDocListener {

	void onSelectOfficeDocInfo(HosDoctorListPageDocRes officeDoc);
}
