/*
 * Text wheel adapter over a list of strings, bound to the country_name text view of the shared
 * picker layout. Before the base class binds an item, entries longer than four characters switch
 * the text size to 13. Each returned view carries its raw string as its tag.
 */
package com.wellebex.patient.v1.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.wellebex.R;
import com.wellebex.core.util.Handler_Verify;
import com.wellebex.ui.wheel.adapters.AbstractWheelTextAdapter;

import java.util.List;

public class PatientWheelAdapter extends AbstractWheelTextAdapter {

    private List<String> dataList;

    public PatientWheelAdapter(Context context , List<String> dataList) {
        super(context, R.layout.threelink_picker_data_layout, NO_RESOURCE);
        this.dataList = dataList;
        setItemTextResource(R.id.country_name);
    }

    @Override
    public View getItem(int index, View cachedView, ViewGroup parent) {
        String _item = dataList.get(index);
        if(null != _item && _item.length()>4){
            // An entry such as "abcdef" (six characters) gets the smaller size; a four-character
            // entry keeps the default.
            setTextSize(13);
        }
        View view = super.getItem(index, cachedView, parent);
        // Lets callers that only hold the row view recover the string it shows.
        view.setTag(dataList.get(index));
        return view;
    }

    @Override
    public int getItemsCount() {
        // A null or empty list counts as zero items.
        return Handler_Verify.isListTNull(dataList) ? 0 : dataList.size();
    }

    @Override
    public CharSequence getItemText(int index) {
        return dataList.get(index);
    }

}
