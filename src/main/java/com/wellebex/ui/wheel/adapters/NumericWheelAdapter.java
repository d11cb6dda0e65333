/*
 * Wheel text adapter for consecutive integers: item i shows minValue + i, so minValue 5 and
 * maxValue 8 give four items "5" to "8", and a max below the min gives 0 items.
 */
package com.wellebex.ui.wheel.adapters;

import android.content.Context;

/**
 * minValue 到 maxValue（含）的整数
 */
public class NumericWheelAdapter extends AbstractWheelTextAdapter {

	private final int minValue;
	private final int maxValue;

	public NumericWheelAdapter(Context context, int minValue, int maxValue) {
		super(context);
		this.minValue = minValue;
		this.maxValue = maxValue;
	}

	@Override
	public CharSequence getItemText(int index) {
		return index >= 0 && index < getItemsCount() ? String.valueOf(minValue + index) : null;
	}

	@Override
	public int getItemsCount() {
		return Math.max(0, maxValue - minValue + 1);
	}
}
