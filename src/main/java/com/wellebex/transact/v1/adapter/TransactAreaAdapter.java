/*
 * Wheel adapter over area records for the area picker dialog. The constructor fixes the shared
 * item layout, its text view, the selected and unselected colours, the start index 0 and bold
 * text. getItemText labels each wheel row with the area name, and getItem returns the record
 * itself.
 */
package com.wellebex.transact.v1.adapter;

import android.content.Context;

import com.wellebex.R;
import com.wellebex.transact.v1.entity.db.AreaItemDB;
import com.wellebex.ui.wheel.adapters.ArrayWheelAdapter;

/**
 * <p>地址选择</p>
 *
 */
public class TransactAreaAdapter extends ArrayWheelAdapter<AreaItemDB> {

	public TransactAreaAdapter(Context context, AreaItemDB[] items) {
		super(context,items);
		// 设置样式
		setItemResource(R.layout.wellebex_item_dialog_transact_area_v1);
		setItemTextResource(R.id.areaDialogTvItem);
		// 设置默认颜色
		setSelectedColor(context.getResources().getColor(R.color.wellebex_app_color_87_black));
		setUnSelectedColor(context.getResources().getColor(R.color.wellebex_app_color_54_black));
		// The wheel starts on the first area.
		setCurrentIndex(0);
		setUseBoldText(true);
	}

	@Override
	public CharSequence getItemText(int index) {
		CharSequence text = null;
		// An index outside 0..length-1 gives null rather than throwing; with three areas, both -1
		// and 3 yield null.
		if (index >= 0 && index < items.length) {
			AreaItemDB item = items[index];
			text = item.getName();
		}
		return text;
	}

	/**
	 * Gives callers the whole record, not just its label, using the same bounds check as
	 * getItemText.
	 */
	public AreaItemDB getItem(int index) {
		if (index >= 0 && index < items.length) {
			return items[index];
		}
		return null;
	}

}
