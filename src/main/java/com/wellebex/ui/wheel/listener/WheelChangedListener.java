/*
 * On each current-item change, reapplies the text adapter's selected styling using the wheel's
 * getCurrentItem rather than newValue. Wheels with any other adapter are left alone.
 */
package com.wellebex.ui.wheel.listener;

import com.wellebex.ui.wheel.AbstractWheel;
import com.wellebex.ui.wheel.OnWheelChangedListener;
import com.wellebex.ui.wheel.adapters.AbstractWheelTextAdapter;

/**
 * 当前项改变：按当前项重设文字样式（适配器为 AbstractWheelTextAdapter 时）
 */
public class WheelChangedListener implements OnWheelChangedListener {

	@Override
	public void onChanged(AbstractWheel wheel, int oldValue, int newValue) {
		if (wheel.getViewAdapter() instanceof AbstractWheelTextAdapter) {
			((AbstractWheelTextAdapter) wheel.getViewAdapter()).restyle(wheel.getCurrentItem());
		}
	}
}
