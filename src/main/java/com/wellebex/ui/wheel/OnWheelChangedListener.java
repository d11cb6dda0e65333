/*
 * Callback receiving a wheel plus its old and new current-item values.
 */
package com.wellebex.ui.wheel;

/**
 * 滚轮当前项改变
 */
public interface OnWheelChangedListener {

	void onChanged(AbstractWheel wheel, int oldValue, int newValue);
}
