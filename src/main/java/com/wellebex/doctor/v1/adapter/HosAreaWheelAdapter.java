/*
 * Supplies hospital-area rows to a multi-wheel picker, and each row shows the area's getDistName
 * text in the shared picker row layout. Data comes in only through setDataList, which keeps the
 * caller's list. The count falls to 0 whenever Handler_Verify.isListTNull flags the list, so the
 * wheel can be shown before data arrives. Moving this wheel updates no other wheel.
 */
package com.wellebex.doctor.v1.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.wellebex.R;
import com.wellebex.bridge.wigdet.multiWheelDialog.adapter.base.MultiWheelBaseAdapter;
import com.wellebex.core.util.Handler_Verify;
import com.wellebex.netbus.v1.response.hos.HosAreaListRes;
import com.wellebex.ui.wheel.AbstractWheel;

import java.util.List;

/**
 * 院区选择滚轮 Adapter
 */

public class HosAreaWheelAdapter extends MultiWheelBaseAdapter<HosAreaListRes> {


    private LayoutInflater inflater;
    /**
     * Kept by reference from setDataList. getItem indexes it directly, so indexes must stay below
     * getItemsCount.
     */
    private List<HosAreaListRes> dataList;

    /**
     * Constructor
     *
     * @param context the current context
     */
    public HosAreaWheelAdapter(Context context) {
        super(context);
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public View getItem(int index, View convertView, ViewGroup parent) {
        // A recycled row is reused as is. A new one is inflated against the parent without
        // attaching it, since the wheel adds the returned view itself.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.threelink_picker_data_layout, parent, false);
        }
        TextView txtTV = (TextView) convertView.findViewById(R.id.country_name);
        txtTV.setText(dataList.get(index).getDistName());
        return convertView;
    }

    @Override
    public int getItemsCount() {
        // A null or flagged list reports 0 rows, so getItem is never asked for an index into it.
        return Handler_Verify.isListTNull(dataList) ? 0 : dataList.size();
    }

    @Override
    public void onChanged(AbstractWheel wheel, int oldValue, int newValue, int wheelIndex, List<MultiWheelBaseAdapter<HosAreaListRes>> adapterList, LinearLayout wheelsContainer) {

    }

    @Override
    protected CharSequence getItemText(int index) {
        return null;
    }

    @Override
    public List<HosAreaListRes> getDataList() {
        return dataList;
    }

    @Override
    public void setDataList(List<HosAreaListRes> dataList) {
        this.dataList = dataList;
    }
}
