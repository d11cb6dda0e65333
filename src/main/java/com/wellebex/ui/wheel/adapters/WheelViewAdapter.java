package com.wellebex.ui.wheel.adapters;

import android.view.View;
import android.view.ViewGroup;

/**
 * 滚轮的数据与项视图
 */
public interface WheelViewAdapter {

	/**
	 * AbstractWheelTextAdapter.getItem 用它判断越界。
	 */
	int getItemsCount();

	/**
	 * @param convertView 可复用的旧视图，可为 null
	 * @return index 项的视图；越界时为 null
	 */
	View getItem(int index, View convertView, ViewGroup parent);
}
