package com.wellebex.ui.wheel;

/**
 * 当前行改变
 */
public interface OnWheelChangedListener {

	void onChanged(AbstractWheel wheel, int oldValue, int newValue);
}
