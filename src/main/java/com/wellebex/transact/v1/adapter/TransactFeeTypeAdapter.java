/*
 * Wheel adapter over hospital config entries used as fee types, styled with the area dialog's item
 * layout and the shared selected and unselected colours. Each row shows the entry's category text.
 * Both lookups bounds-check the index and return null when it falls outside the array.
 */
package com.wellebex.transact.v1.adapter;

import android.content.Context;

import com.wellebex.R;
import com.wellebex.netbus.v1.response.main.HosCustomConfigRes;
import com.wellebex.ui.wheel.adapters.ArrayWheelAdapter;

public class TransactFeeTypeAdapter extends ArrayWheelAdapter<HosCustomConfigRes> {

	public TransactFeeTypeAdapter(Context context, HosCustomConfigRes[] items) {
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
		// An index equal to items.length, for example 4 with four entries, falls outside the range
		// and gives null.
		if (index >= 0 && index < items.length) {
			HosCustomConfigRes item = items[index];
			text = item.getCateTxt();
		}
		return text;
	}

	/**
	 * Lets the picker hand back the selected config entry itself, or null for a bad index.
	 */
	public HosCustomConfigRes getItem(int index) {
		if (index >= 0 && index < items.length) {
			return items[index];
		}
		return null;
	}

}
