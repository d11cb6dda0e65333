/*
 * Event object carrying the index of the selected doctor-detail tab, so that tab's page can load.
 */
package com.wellebex.doctor.v1.event;

/**
 * 医生详情选项卡被选中的事件，对应位置的页面收到后加载数据
 */
public class DocExtrTabInitEvent {

	private int position;

	public DocExtrTabInitEvent(int position) {
		this.position = position;
	}

	public int getPosition() {
		return position;
	}
}
