package com.wellebex.gravida.v1.listener;

import com.wellebex.netbus.v1.request.GravidaRequestManager;

/**
 * 预产期设置页的各个选项卡：取本选项卡选好的日期
 */
public interface IGravidaEddSelectListener {

	/** 本选项卡管这种日期时返回选好的 yyyy-MM-dd（没选为 null），否则返回 null */
	String onGetEddDate(GravidaRequestManager.GravidaDateTypeEnums dateType);
}
