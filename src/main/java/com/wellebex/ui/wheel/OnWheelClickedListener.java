/*
 * Callback told which item index of a wheel was clicked.
 */
package com.wellebex.ui.wheel;

/**
 * 点击滚轮上可见的一项
 */
public interface OnWheelClickedListener {

	void onItemClicked(AbstractWheel wheel, int itemIndex);
}
