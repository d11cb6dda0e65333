/*
 * Wheel text adapter over an array: the count is the array length (0 for a null array), and an
 * item's text is its element's toString, or null for a null element or an out-of-range index.
 */
package com.wellebex.ui.wheel.adapters;

import android.content.Context;

/**
 * 数组适配器：项文字为元素的 toString
 */
public class ArrayWheelAdapter<T> extends AbstractWheelTextAdapter {

	protected T[] items;

	public ArrayWheelAdapter(Context context, T[] items) {
		super(context);
		this.items = items;
	}

	@Override
	public CharSequence getItemText(int index) {
		if (items != null && index >= 0 && index < items.length && items[index] != null) {
			return items[index].toString();
		}
		return null;
	}

	@Override
	public int getItemsCount() {
		return items == null ? 0 : items.length;
	}
}
