/*
 * FrameLayout subclass with only the code constructor and no behaviour of its own.
 */
package com.wellebex.ui.jazzyviewpager;

import android.content.Context;
import android.widget.FrameLayout;

/**
 * 包住一个页面视图的容器（页面是它的第 0 个子视图）。JazzyViewPager 只在显示页面轮廓时才用它包页面，
 * 本应用不开轮廓，适配器的 isViewFromObject 仍按它判断。
 */
public class OutlineContainer extends FrameLayout {

	public OutlineContainer(Context context) {
		super(context);
	}
}
