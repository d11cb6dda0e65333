package com.wellebex.ui.wheel;

/**
 * 点了滚轮上看得见的一行
 */
public interface OnWheelClickedListener {

	void onItemClicked(AbstractWheel wheel, int itemIndex);
}
