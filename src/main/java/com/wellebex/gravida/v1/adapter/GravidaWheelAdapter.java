/*
 * Supplies wheel rows from a list of strings. Each row's text is the list entry at that index, the
 * count is 0 when Handler_Verify.isListTNull reports the list, and each built row view carries its
 * string as its tag.
 */
package com.wellebex.gravida.v1.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.wellebex.R;
import com.wellebex.core.util.Handler_Verify;
import com.wellebex.ui.wheel.adapters.AbstractWheelTextAdapter;

import java.util.List;

public class GravidaWheelAdapter extends AbstractWheelTextAdapter {

    private List<String> dataList;

    public GravidaWheelAdapter(Context context, List<String> list) {
        super(context, R.layout.threelink_picker_data_layout, 0);
        this.dataList = list;
        setItemTextResource(R.id.country_name);
    }

    @Override
    public View getItem(int index, View cachedView, ViewGroup parent) {
        // Entries longer than four characters set text size 13 before super.getItem builds the row
        // view.
        if(dataList.get(index) != null && dataList.get(index).length() > 4){
            setTextSize(13);
        }
        View view = super.getItem(index, cachedView, parent);
        view.setTag(dataList.get(index));
        return view;
    }

    @Override
    public int getItemsCount() {
        return Handler_Verify.isListTNull(dataList) ? 0:dataList.size();
    }

    @Override
    public CharSequence getItemText(int index) {
        return dataList.get(index);
    }
}
