/*
 * Lets the host receive the department the user picked.
 */
package com.wellebex.office.v1.listener;

import com.wellebex.netbus.v1.response.hos.HosOffListRes;

/**
 * 科室列表的选择（由宿主 Activity 实现）
 */
public interface IOfficeListListener {

	void onSelectOfficeInfo(HosOffListRes officeItem);
}
