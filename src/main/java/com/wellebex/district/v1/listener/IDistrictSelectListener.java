/*
 * Callback through which the district list hands the chosen hospital district to the page hosting
 * it.
 */
package com.wellebex.district.v1.listener;

import com.wellebex.netbus.v1.response.hos.HosAreaListRes;

/**
 * 院区选择回调，由承载 DistrictListFragment 的页面实现
 */
public interface IDistrictSelectListener {

	void onSelectDistriceInfo(HosAreaListRes districeInfo);
}
