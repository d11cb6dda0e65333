/*
 * A ViewPager subclass that adds no behaviour; both constructors pass their arguments straight to
 * ViewPager.
 */
package com.wellebex.ui.loopviewpager;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/**
 * 循环Banner的ViewPager基类
 */
public class MyViewPager extends ViewPager {

	public MyViewPager(Context context) {
		super(context);
	}

	public MyViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
