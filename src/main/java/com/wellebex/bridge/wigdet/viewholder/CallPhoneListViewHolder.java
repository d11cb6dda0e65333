/*
 * Binds one phone entry (type, number and remark) to a list row. createView inflates the row
 * layout and keeps its three text views in fields, and showData fills them from the item, so
 * createView must run on a holder before its showData.
 */
package com.wellebex.bridge.wigdet.viewholder;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.wellebex.R;
import com.wellebex.core.adapter.ViewHolderBase;
import com.wellebex.netbus.v1.response.menu.CallPhoneMsgRes;

public class CallPhoneListViewHolder extends ViewHolderBase<CallPhoneMsgRes> {

    /**
     * Set only by createView; showData writes through these fields instead of looking views up in
     * convertView.
     */
    private TextView phoneTypeTv,phoneNumTv,phoneRemarkTv;


    public CallPhoneListViewHolder(){
    }

    @Override
    public View createView(LayoutInflater layoutInflater) {
        View convertView = layoutInflater.inflate(R.layout.wellebex_dialog_phone_list, null);
        phoneTypeTv=(TextView)convertView.findViewById(R.id.menuPhoneType);
        phoneNumTv=(TextView)convertView.findViewById(R.id.menuPhoneNum);
        phoneRemarkTv=(TextView)convertView.findViewById(R.id.menuPhoneRemark);
        return convertView;
    }

    @Override
    public void showData(int position, CallPhoneMsgRes itemData, View convertView) {
        // A null item leaves the three text views as they were, so a reused row keeps its earlier
        // text.
        if (itemData!=null){
            phoneTypeTv.setText(itemData.getCateTxt());
            phoneNumTv.setText(itemData.getCateValue());
            phoneRemarkTv.setText(itemData.getMeno());
        }

    }
}
