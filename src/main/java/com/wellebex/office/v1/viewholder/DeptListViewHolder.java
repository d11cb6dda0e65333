/*
 * Shows a clinic entry's name as a one-line row: createView keeps the inflated root as the text
 * view, and showData, called after it, writes the name into that view.
 */
package com.wellebex.office.v1.viewholder;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.wellebex.R;
import com.wellebex.core.adapter.ViewHolderBase;
import com.wellebex.core.util.Handler_String;
import com.wellebex.netbus.v1.response.hos.HosClinicListRes;

/**
 * 科室Item ViewHolder
 */
public class DeptListViewHolder extends ViewHolderBase<HosClinicListRes> {

    private TextView deptNameTextView;

    @Override
    public View createView(LayoutInflater layoutInflater) {
        View view = layoutInflater.inflate(R.layout.wellebex_item_office_list_v1, null);
        deptNameTextView = (TextView) view;
        return view;
    }

    @Override
    public void showData(int position, HosClinicListRes itemData, View convertView) {
        if (itemData != null) {
            // Any name that Handler_String.isEmpty accepts is written as "", which clears a reused
            // row; a null item skips the update.
            deptNameTextView.setText(Handler_String.isEmpty(itemData.getName()) ? "" : itemData
                    .getName());
        }
    }
}
