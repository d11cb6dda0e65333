/*
 * Wheel adapter over card-type responses, reusing the area dialog's item layout and text view. It
 * differs from the area adapter in its selected colour and in labelling rows with the card name.
 * Both lookups return null for an index outside the array instead of throwing.
 */
package com.wellebex.transact.v1.adapter;

import android.content.Context;

import com.wellebex.R;
import com.wellebex.netbus.v1.response.patient.PatientCardTypeListRes;
import com.wellebex.ui.wheel.adapters.ArrayWheelAdapter;

public class TransactCardAdapter extends ArrayWheelAdapter<PatientCardTypeListRes> {

	public TransactCardAdapter(Context context, PatientCardTypeListRes[] items) {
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
		// With two card types, index 2 or -1 yields null.
		if (index >= 0 && index < items.length) {
			PatientCardTypeListRes item = items[index];
			text = item.getCardName();
		}
		return text;
	}

	/**
	 * Returns the full response so the caller can read fields beyond the displayed card name.
	 */
	public PatientCardTypeListRes getItem(int index) {
		if (index >= 0 && index < items.length) {
			return items[index];
		}
		return null;
	}

}
