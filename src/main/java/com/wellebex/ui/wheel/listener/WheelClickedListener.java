package com.wellebex.ui.wheel.listener;

import android.view.SoundEffectConstants;

import com.wellebex.ui.wheel.AbstractWheel;
import com.wellebex.ui.wheel.OnWheelClickedListener;

/**
 * 点哪一行就选中哪一行
 */
public class WheelClickedListener implements OnWheelClickedListener {

	@Override
	public void onItemClicked(AbstractWheel wheel, int itemIndex) {
		wheel.playSoundEffect(SoundEffectConstants.CLICK);
		wheel.setCurrentItem(itemIndex, true);
	}
}
