/*
 * Shows a clinic entry's name in a one-line row: createView keeps the inflated root as the text
 * view, and showData, which must run after it, fills that view.
 */
package com.wellebex.office.v1.viewholder;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.wellebex.R;
import com.wellebex.core.adapter.ViewHolderBase;
import com.wellebex.netbus.v1.response.hos.HosClinicListRes;

public class DeptCateChlidListViewHolder extends ViewHolderBase<HosClinicListRes> {

    private TextView officeNameTextView;

    @Override
    public View createView(LayoutInflater layoutInflater) {
        View view = layoutInflater.inflate(R.layout.wellebex_item_offcate_child_list_v1, null);
        // The root is cast directly, so the top element of the layout must be a TextView.
        officeNameTextView = (TextView) view;
        return view;
    }

    @Override
    public void showData(int position, HosClinicListRes itemData, View convertView) {
        officeNameTextView.setText(itemData.getName());
    }
}
