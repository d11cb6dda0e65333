package com.wellebex.ui.wheel.adapters;

import android.view.View;
import android.view.ViewGroup;

/**
 * 滚轮的数据：行数和每一行的视图
 */
public interface WheelViewAdapter {

	int getItemsCount();

	/** index 行的视图；convertView 是这一行以前给出的视图（可复用），可为 null */
	View getItem(int index, View convertView, ViewGroup parent);
}
