/*
 * Event object that passes a date chosen on one tab, together with its kind, to the other tab of
 * the due-date screen. Both values are set only in the constructor.
 */
package com.wellebex.gravida.v1.entity.event;

import com.wellebex.netbus.v1.request.GravidaRequestManager;

/**
 * 一个选项卡选了日期（预产期或末次月经），另一个选项卡据此推算自己的日期
 */
public class GravidaEddSetEvent {

	private String strEdd;

	private GravidaRequestManager.GravidaDateTypeEnums eddType;

	/**
	 * @param strEdd  yyyy-MM-dd
	 * @param eddType 这个日期是预产期还是末次月经
	 */
	public GravidaEddSetEvent(String strEdd, GravidaRequestManager.GravidaDateTypeEnums eddType) {
		this.strEdd = strEdd;
		this.eddType = eddType;
	}

	public String getStrEdd() {
		return strEdd;
	}

	public GravidaRequestManager.GravidaDateTypeEnums getEddType() {
		return eddType;
	}
}
