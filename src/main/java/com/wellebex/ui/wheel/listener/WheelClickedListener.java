/*
 * Clicking an item plays the standard click sound effect, then makes the clicked index the wheel's
 * current item.
 */
package com.wellebex.ui.wheel.listener;

import android.view.SoundEffectConstants;

import com.wellebex.ui.wheel.AbstractWheel;
import com.wellebex.ui.wheel.OnWheelClickedListener;

/**
 * 点击一项：选中它
 */
public class WheelClickedListener implements OnWheelClickedListener {

	@Override
	public void onItemClicked(AbstractWheel wheel, int itemIndex) {
		wheel.playSoundEffect(SoundEffectConstants.CLICK);
		wheel.setCurrentItem(itemIndex, true);
	}
}
