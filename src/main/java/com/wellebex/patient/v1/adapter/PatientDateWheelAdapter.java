/*
 * Text wheel adapter over a list of strings, using the shared picker layout's country_name text
 * view. Items longer than four characters get a smaller text size before the base class binds
 * them, and each row view is tagged with its raw string.
 */
package com.wellebex.patient.v1.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.wellebex.R;
import com.wellebex.core.util.Handler_Verify;
import com.wellebex.ui.wheel.adapters.AbstractWheelTextAdapter;

import java.util.List;

public class PatientDateWheelAdapter extends AbstractWheelTextAdapter {

    private List<String> dataList;

    public PatientDateWheelAdapter(Context context , List<String> dataList) {
        super(context, R.layout.threelink_picker_data_layout, NO_RESOURCE);
        this.dataList = dataList;
        setItemTextResource(R.id.country_name);
    }

    @Override
    public View getItem(int index, View cachedView, ViewGroup parent) {
        String _item = dataList.get(index);
        if(null != _item && _item.length()>4){
            // For example "abcde" has five characters and triggers size 13; "abcd" does not.
            setTextSize(13);
        }
        View view = super.getItem(index, cachedView, parent);
        // The tag lets code holding only the row view read back the exact string it shows.
        view.setTag(dataList.get(index));
        return view;
    }

    @Override
    public int getItemsCount() {
        return Handler_Verify.isListTNull(dataList) ? 0 : dataList.size();
    }

    @Override
    public CharSequence getItemText(int index) {
        return dataList.get(index);
    }

}
