/*
 * Binds one floor row of a location-detail list: the floor name goes into a text view, and the
 * names of the departments on that floor go into a tag cloud. createView inflates the row and
 * caches its two views in fields, and showData reuses those fields on every bind, so createView
 * must run first.
 */
package com.wellebex.hosnavi.v1.viewholder;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.wellebex.R;
import com.wellebex.core.adapter.ViewHolderBase;
import com.wellebex.netbus.v1.response.hos.HosNaviFloorDeptRes;
import com.wellebex.netbus.v1.response.hos.HosNaviFloorRes;
import com.wellebex.ui.tagview.TagCloudView;

import java.util.ArrayList;
import java.util.List;

/**
 * 方位详细: 楼层列表
 */
public class BuildFloorListViewHolder extends ViewHolderBase<HosNaviFloorRes> {

    /**
     * 楼层
     */
    private TextView buildTvFloorName;
    /**
     * 科室
     */
    private TagCloudView buildTagVOffNames;

    @Override
    public View createView(LayoutInflater layoutInflater) {
        // Inflated without a parent, so any layout params on the row's root element are not
        // applied here.
        View convertView = layoutInflater.inflate(R.layout.wellebex_item_hos_navi_build_v1, null);
        buildTvFloorName = (TextView) convertView.findViewById(R.id.buildTvFloorName);
        buildTagVOffNames = (TagCloudView) convertView.findViewById(R.id.buildTagVOffNames);
        return convertView;
    }

    @Override
    public void showData(int position, HosNaviFloorRes itemData, View convertView) {
        if (itemData != null) {
            // 楼层
            buildTvFloorName.setText(itemData.getFloor());
            // 科室
            List<String> deptNames = new ArrayList<String>();
            if (itemData.getDepts() != null) {
                for (int i = 0; i < itemData.getDepts().size(); i++) {
                    // Each element of getDepts is cast to HosNaviFloorDeptRes, so the list must
                    // hold only that type. A null list leaves deptNames empty, which clears the
                    // tag cloud.
                    deptNames.add(((HosNaviFloorDeptRes) itemData.getDepts().get(i)).getDeptName());
                }
            }
            // The holder's views are reused across rows, so the previous row's tags are removed
            // before this row's names are set.
            buildTagVOffNames.removeAllViews();
            buildTagVOffNames.setTags(deptNames);
            // Rows alternate backgrounds: even rows, such as positions 0 and 2, are opaque white,
            // and odd rows are fully transparent.
            if (position % 2 == 0) {
                convertView.setBackgroundColor(0xffffffff);
            } else {
                convertView.setBackgroundColor(0x00000000);
            }
        }
    }
}
