/*
 * Feeds a wheel with plain strings. Its onChanged does nothing, so moving this wheel never
 * refreshes any other wheel.
 */
package com.wellebex.bridge.wigdet.multiWheelDialog.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.wellebex.R;
import com.wellebex.bridge.wigdet.multiWheelDialog.adapter.base.MultiWheelBaseAdapter;
import com.wellebex.core.util.Handler_Verify;
import com.wellebex.ui.wheel.AbstractWheel;

import java.util.List;

public class SingleWheelAdapter extends MultiWheelBaseAdapter<String> {

    private List<String> dataList;

    public SingleWheelAdapter(Context context) {
        super(context, R.layout.threelink_picker_data_layout, 0);
        setItemTextResource(R.id.country_name);
    }

    @Override
    public View getItem(int index, View convertView, ViewGroup parent) {
        String _item = dataList.get(index);
        // Strings longer than four characters get text size 13, and each view is tagged with the
        // string itself.
        if (_item != null && _item.length() > 4) {
            setTextSize(13);
        }

        View view = super.getItem(index, convertView, parent);
        view.setTag(dataList.get(index));
        return view;
    }

    @Override
    public int getItemsCount() {
        // Reports zero items until a list is set, so a wheel bound before setDataList shows
        // nothing.
        return Handler_Verify.isListTNull(dataList) ? 0 : dataList.size();
    }

    @Override
    protected CharSequence getItemText(int index) {
        return dataList.get(index);
    }

    @Override
    public List<String> getDataList() {
        return dataList;
    }

    @Override
    public void setDataList(List<String> dataList) {
        this.dataList = dataList;
    }

    /**
     * There is no cascade here, so a selection on this wheel changes only its own entry in the
     * dialog's index array.
     */
    @Override
    public void onChanged(AbstractWheel wheel, int oldValue, int newValue, int wheelIndex, List<MultiWheelBaseAdapter<String>> adapterList, LinearLayout wheelsContainer) {
    }
}
