/*
 * Wheel-picker adapter that shows a list of strings as rows, putting each string in the row
 * layout's text view and tagging the row view with it. Before a row is built, an entry longer than
 * four characters makes the adapter switch to text size 13. For example, a four-digit year with a
 * one-character suffix is five characters long.
 */
package com.wellebex.diseasedatabase.v1.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.wellebex.R;
import com.wellebex.core.util.Handler_Verify;
import com.wellebex.ui.wheel.adapters.AbstractWheelTextAdapter;

import java.util.List;

public class AllearyWheelAdapter extends AbstractWheelTextAdapter {
	private List<String> dataList;

	public AllearyWheelAdapter(Context context,List<String> dataList) {
		super(context, R.layout.threelink_picker_data_layout, 0);
		this.dataList = dataList;
		setItemTextResource(R.id.country_name);
	}

	@Override
	public View getItem(int index, View cachedView, ViewGroup parent) {
		String temp = dataList.get(index);
		if (temp != null && temp.length() > 4) {
			setTextSize(13);
		}
		View view = super.getItem(index, cachedView, parent);
		view.setTag(dataList.get(index));
		return view;
	}

	@Override
	public int getItemsCount() {
		// getItem and getItemText index the list directly, so they depend on the wheel asking only
		// for indexes below this count.
		return Handler_Verify.isListTNull(dataList) ? 0 : dataList.size();
	}

	@Override
	public CharSequence getItemText(int index) {
		return dataList.get(index);
	}
}
