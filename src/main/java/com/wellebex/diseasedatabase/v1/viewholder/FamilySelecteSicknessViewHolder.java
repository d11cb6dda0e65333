/*
 * Displays one CommonSicknessRes by its sickness name, in a single text view cached by createView
 * and filled by showData.
 */
package com.wellebex.diseasedatabase.v1.viewholder;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.wellebex.R;
import com.wellebex.core.adapter.ViewHolderBase;
import com.wellebex.core.util.Handler_String;
import com.wellebex.netbus.v1.response.diseasedatabase.CommonSicknessRes;

/**
 * Description：家族史选择疾病ViewHolder
 */
public class FamilySelecteSicknessViewHolder extends
        ViewHolderBase<CommonSicknessRes> {
    private TextView familySicknessSelectTv;

    @Override
    public View createView(LayoutInflater layoutInflater) {
        View convertView = layoutInflater.inflate(
                R.layout.wellebex_item_family_select_sickness_v1, null);
        familySicknessSelectTv = (TextView) convertView
                .findViewById(R.id.familySicknessSelectTv);
        return convertView;
    }

    @Override
    public void showData(int position, CommonSicknessRes itemData, View convertView) {
        // Whenever Handler_String.isBlank reports the name as blank, an empty string is shown
        // instead of the raw value; any other name is shown as it is.
        familySicknessSelectTv.setText(Handler_String.isBlank(itemData.getSicknessName()) ? "" : itemData.getSicknessName());
    }

}
