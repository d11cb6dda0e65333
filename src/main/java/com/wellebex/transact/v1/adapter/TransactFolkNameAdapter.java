/*
 * Wheel adapter over system enum records, showing each record's value as its row label in the
 * shared area-dialog item layout and colours. Both lookups bounds-check the index and return null
 * when it is out of range.
 */
package com.wellebex.transact.v1.adapter;

import android.content.Context;

import com.wellebex.R;
import com.wellebex.netbus.v1.config.db.SysEnumDB;
import com.wellebex.ui.wheel.adapters.ArrayWheelAdapter;

public class TransactFolkNameAdapter extends ArrayWheelAdapter<SysEnumDB> {

	public TransactFolkNameAdapter(Context context, SysEnumDB[] items) {
		super(context,items);
		// 设置样式
		setItemResource(R.layout.wellebex_item_dialog_transact_area_v1);
		setItemTextResource(R.id.areaDialogTvItem);
		// 设置默认颜色
		setSelectedColor(context.getResources().getColor(R.color.wellebex_base_dialog_wheel_select));
		setUnSelectedColor(context.getResources().getColor(R.color.wellebex_app_color_54_black));
		setCurrentIndex(0);
		setUseBoldText(true);
	}

	@Override
	public CharSequence getItemText(int index) {
		CharSequence text = null;
		// For an empty array every index gives null, because the check needs index < 0 to fail
		// too.
		if (index >= 0 && index < items.length) {
			SysEnumDB item = items[index];
			text = item.getValue();
		}
		return text;
	}

	/**
	 * Returns the enum record itself so the caller can keep more than its displayed value.
	 */
	public SysEnumDB getItem(int index) {
		if (index >= 0 && index < items.length) {
			return items[index];
		}
		return null;
	}

}
