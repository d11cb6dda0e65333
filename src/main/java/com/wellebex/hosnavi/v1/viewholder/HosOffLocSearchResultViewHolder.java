/*
 * Binds one department-location search result row, showing the location's name and address in two
 * text views that createView caches and showData fills.
 */
package com.wellebex.hosnavi.v1.viewholder;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.wellebex.R;
import com.wellebex.core.adapter.ViewHolderBase;
import com.wellebex.netbus.v1.response.hos.HosOffLocRes;

/**
 * 科室位置搜索结果
 */
public class HosOffLocSearchResultViewHolder extends ViewHolderBase<HosOffLocRes> {
    /**
     * 位置名称
     */
    private TextView offLocSearchResultTvName;
    /**
     * 位置地址
     */
    private TextView offLocSearchResultTvAddr;

    @Override
    public View createView(LayoutInflater layoutInflater) {
        // Inflated with no parent, and the found views are kept in fields so that showData can
        // reuse them without looking them up again.
        View convertView = layoutInflater.inflate(R.layout.wellebex_item_offloc_search_result_item_v1, null);
        offLocSearchResultTvName = (TextView) convertView.findViewById(R.id.offLocSearchResultTvName);
        offLocSearchResultTvAddr = (TextView) convertView.findViewById(R.id.offLocSearchResultTvAddr);
        return convertView;
    }

    @Override
    public void showData(int position, HosOffLocRes itemData, View convertView) {
        // A null item leaves the row showing whatever text it last held.
        if (itemData != null) {
            offLocSearchResultTvName.setText(itemData.getLocationName());
            offLocSearchResultTvAddr.setText(itemData.getLocationAddr());
        }
    }
}
