package com.wellebex.ui.medclientuikit;

import android.graphics.PointF;

/**
 * 人体图部位点击
 */
public interface IBodyPartClickListener {

	/** anchor 为部位的上角（控件坐标） */
	void onBodyPartClicked(long id, String name, PointF anchor);
}
