/*
 * Feeds a wheel with ListControl entries, each carrying a display text and an associated list.
 * When the selection on one wheel changes, every later wheel is refilled from those associated
 * lists, so linked wheels stay consistent.
 */
package com.wellebex.bridge.wigdet.multiWheelDialog.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.wellebex.R;
import com.wellebex.bridge.wigdet.multiWheelDialog.adapter.base.MultiWheelBaseAdapter;
import com.wellebex.bridge.wigdet.multiWheelDialog.entity.ListControl;
import com.wellebex.core.util.Handler_Verify;
import com.wellebex.ui.wheel.AbstractWheel;
import com.wellebex.ui.wheel.WheelVerticalView;

import java.util.List;

public class MultiWheelAdapter extends MultiWheelBaseAdapter<ListControl> {

    private List<ListControl> dataList;

    public MultiWheelAdapter(Context context) {
        super(context, R.layout.threelink_picker_data_layout, 0);
        setItemTextResource(R.id.country_name);
    }

    @Override
    public View getItem(int index, View convertView, ViewGroup parent) {
        String _item = dataList.get(index).getDisplayMember();
        // Display texts longer than four characters get text size 13 before the base class builds
        // the view. The view is then tagged with its ListControl entity.
        if (_item != null && _item.length() > 4) {
            setTextSize(13);
        }

        View view = super.getItem(index, convertView, parent);
        view.setTag(dataList.get(index));
        return view;
    }

    @Override
    public int getItemsCount() {
        return Handler_Verify.isListTNull(dataList) ? 0 : dataList.size();
    }

    @Override
    protected CharSequence getItemText(int index) {
        return dataList.get(index).getDisplayMember();
    }

    @Override
    public void setDataList(List<ListControl> dataList) {
        this.dataList = dataList;
    }

    @Override
    public List<ListControl> getDataList() {
        return dataList;
    }

    @Override
    public void onChanged(AbstractWheel wheel, int oldValue, int newValue, int wheelIndex, List<MultiWheelBaseAdapter<ListControl>> adapterList, LinearLayout wheelsContainer) {
        // For example, with three wheels, picking item 2 on wheel 0 loads item 2's associated list
        // into wheel 1 at position 0. Wheel 2 then gets the associated list of that new list's
        // first entry.
        changeNextAdapters(dataList.get(newValue).getAssociatedList(), adapterList, adapterList.size(), wheelIndex + 1, wheelsContainer);
    }

    private void changeNextAdapters(List<ListControl> list, List<MultiWheelBaseAdapter<ListControl>> adapterList, int wheelCount, int wheelIndex, LinearLayout wheelsContainer) {
        // Recursion stops past the last adapter, or when Handler_Verify rejects the new list, or
        // when its first entry has no associated list. In those cases the later wheels keep their
        // old data.
        if (wheelIndex < wheelCount) {
            adapterList.get(wheelIndex).setDataList(list);
            if (wheelsContainer.getChildAt(wheelIndex) instanceof WheelVerticalView) {
                WheelVerticalView multiDialogWheel = (WheelVerticalView) wheelsContainer.getChildAt(wheelIndex);
                multiDialogWheel.setViewAdapter(adapterList.get(wheelIndex));
                multiDialogWheel.setVisibleItems(5);
                // Every refilled wheel is reset to its first item, which is why the cascade
                // follows the associated list of item 0.
                multiDialogWheel.setCurrentItem(0);
                if (!Handler_Verify.isListTNull(list) && list.get(0).getAssociatedList() != null && wheelCount != wheelIndex) {
                    changeNextAdapters(list.get(0).getAssociatedList(), adapterList, wheelCount, wheelIndex + 1, wheelsContainer);
                }
            }
        }
    }

}
