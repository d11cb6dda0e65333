/*
 * When scrolling finishes, reapplies the text adapter's selected styling for the wheel's current
 * item, the same call WheelChangedListener makes on change. The start callback does nothing.
 */
package com.wellebex.ui.wheel.listener;

import com.wellebex.ui.wheel.AbstractWheel;
import com.wellebex.ui.wheel.OnWheelScrollListener;
import com.wellebex.ui.wheel.adapters.AbstractWheelTextAdapter;

/**
 * 滚动结束：按当前项重设文字样式（适配器为 AbstractWheelTextAdapter 时）
 */
public class WheelScrollListener implements OnWheelScrollListener {

	@Override
	public void onScrollingStarted(AbstractWheel wheel) {
	}

	@Override
	public void onScrollingFinished(AbstractWheel wheel) {
		if (wheel.getViewAdapter() instanceof AbstractWheelTextAdapter) {
			((AbstractWheelTextAdapter) wheel.getViewAdapter()).restyle(wheel.getCurrentItem());
		}
	}
}
