package com.wellebex.iguide.v1.event;

/**
 * 智能分诊某个 Tab 显示，通知该位置的 Fragment 加载数据
 */
public class IguideTabInitEvent {

	/**
	 * Compared with each tab fragment's iguideTabPosition argument, so only the matching fragment
	 * loads.
	 */
	private int position;

	public IguideTabInitEvent(int position) {
		this.position = position;
	}

	public int getPosition() {
		return position;
	}
}
