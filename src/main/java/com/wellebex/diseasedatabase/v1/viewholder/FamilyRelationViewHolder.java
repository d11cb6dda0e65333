/*
 * Shows one FamilyRelationRes as a single line of text taken from its enumTxt; createView caches
 * the text view and showData later fills it.
 */
package com.wellebex.diseasedatabase.v1.viewholder;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.wellebex.R;
import com.wellebex.core.adapter.ViewHolderBase;
import com.wellebex.netbus.v1.response.diseasedatabase.FamilyRelationRes;

/**
 * Description：家庭关系ViewHolder
 */
public class FamilyRelationViewHolder extends
        ViewHolderBase<FamilyRelationRes> {
    private TextView familyTvName;

    @Override
    public View createView(LayoutInflater layoutInflater) {
        // Inflated with a null parent. showData relies on the familyTvName set here, so createView
        // must run first.
        View convertView = layoutInflater.inflate(R.layout.wellebex_item_family_relation_v1, null);
        familyTvName = (TextView) convertView.findViewById(R.id.familyTvName);
        return convertView;
    }

    @Override
    public void showData(int position, FamilyRelationRes itemData, View convertView) {
        familyTvName.setText(itemData.getEnumTxt());
    }

}
