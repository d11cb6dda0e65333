/*
 * Lets the host receive the clinic department the user picked.
 */
package com.wellebex.office.v1.listener;

import com.wellebex.netbus.v1.response.hos.HosClinicListRes;

/**
 * 门诊科室列表的选择（由宿主 Activity 实现）
 */
public interface IDeptListListener {

	void onSelectDeptInfo(HosClinicListRes deptData);
}
