/*
 * Backs the list of top-level department categories and marks one row as selected. The owner sets
 * the selection either through setSelectedPosition, which redraws, or through
 * setSelectedPositionNoNotify before the adapter is attached. getView then styles a row as
 * selected only when both its position and its text match the stored selection. The selected name
 * and id are read back from the item at the stored position.
 */
package com.wellebex.office.v1.adapter;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.wellebex.R;
import com.wellebex.netbus.v1.response.hos.HosOffCategoryRes;

import java.util.ArrayList;
import java.util.List;

/**
 * 科室类别父列表Adapter
 */
public class OffCateParentListViewAdapter extends ArrayAdapter<HosOffCategoryRes> {

    /**
     * Stays -1 until a valid position is set; out-of-range requests leave it unchanged.
     */
    public int selectedPos = -1;// 选中的位置
    /**
     * Text of the selected item, captured at selection time and compared in getView alongside the
     * position.
     */
    private String selectedText = "";
    /**
     * Left padding taken from the first inflated row and reapplied to every row in getView.
     */
    private int padding = 0;
    private int selectedColor;
    private ColorStateList normalColor;

    public OffCateParentListViewAdapter(Context context, List<HosOffCategoryRes> data) {
        // A null list becomes an empty one, so getCount returns 0 instead of failing.
        super(context, 0, data == null ? new ArrayList<HosOffCategoryRes>() : data);
        selectedColor = context.getResources().getColor(R.color.wellebex_app_color_87_black);
        normalColor = context.getResources().getColorStateList(R.color.wellebex_selector_offcate_parent_listitem);
    }

    /**
     * 设置选中项并刷新视图
     *
     * @param position
     *            选中项在列表中的位置
     */
    public void setSelectedPosition(int position) {
        if (position >= 0 && position < this.getCount()) {
            selectedPos = position;
            selectedText = this.getItem(position).getCateTxt();
            notifyDataSetChanged();
        }
    }

    /**
     * 设置选中项，不刷新视图
     *
     * @param position
     */
    public void setSelectedPositionNoNotify(int position) {
        if (position >= 0 && position < this.getCount()) {
            selectedPos = position;
            selectedText = this.getItem(position).getCateTxt();
        }
    }

    /**
     * 获取选中项，若集合数据变化，则选中项可能无效
     *
     * @return
     */
    public int getSelectedPosition() {
        // Returns -1 when the list has shrunk below the stored position since it was set.
        return selectedPos < this.getCount() ? selectedPos : -1;
    }

    public String getSelectedOffName() {
        return selectedPos < this.getCount() ? this.getItem(selectedPos).getCateTxt() : null;
    }

    public String getSelectedOffId() {
        return selectedPos < this.getCount() ? this.getItem(selectedPos).getCateValue() : null;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        OffParentListViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new OffParentListViewHolder();
            // The row layout's root is itself the TextView, which is why the inflated view is cast
            // directly.
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.wellebex_item_offcate_parent_list_v1, null);
            viewHolder.officeName = (TextView) convertView;
            padding = viewHolder.officeName.getPaddingLeft();
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (OffParentListViewHolder) convertView.getTag();
        }

        String mString = "";
        if (position < this.getCount()) {
            mString = getItem(position).getCateTxt();
        }

        viewHolder.officeName.setText(mString);
        // Matching both text and position keeps a row with the same name elsewhere in the list
        // from being highlighted.
        if (selectedText != null && selectedText.equals(mString) && selectedPos == position) {
            viewHolder.officeName.setTextColor(selectedColor);
            viewHolder.officeName.setBackgroundResource(R.drawable.wellebex_shape_offcate_parent_listitem);
        } else {
            viewHolder.officeName.setTextColor(normalColor);
            viewHolder.officeName.setBackgroundColor(Color.TRANSPARENT);
        }
        // A background change can reset the view's padding, so the saved left padding is applied
        // again, with the other sides set to zero.
        viewHolder.officeName.setPadding(padding, 0, 0, 0);

        return convertView;
    }

    private class OffParentListViewHolder {
        private TextView officeName;
    }
}
