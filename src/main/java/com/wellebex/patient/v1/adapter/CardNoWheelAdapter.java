/*
 * Wheel-picker adapter that shows one card per row, with its card number and an optional
 * creation-date line. The list comes in through setDataList; the wheel reads getItemsCount and
 * asks getItem for each visible index. Rows are built from a custom layout with a view holder, and
 * getItemText is never used for display. onChanged is empty, so moving this wheel has no effect on
 * any other column.
 */
package com.wellebex.patient.v1.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.wellebex.R;
import com.wellebex.bridge.wigdet.multiWheelDialog.adapter.base.MultiWheelBaseAdapter;
import com.wellebex.core.util.Handler_String;
import com.wellebex.core.util.Handler_Verify;
import com.wellebex.netbus.v1.response.patient.PatientCardAddRes;
import com.wellebex.ui.wheel.AbstractWheel;

import java.util.List;

/**
 * @function 多列滚轮控件：选择卡adapter
 * 
 */

public class CardNoWheelAdapter extends MultiWheelBaseAdapter<PatientCardAddRes> {

    // 加载布局的基础inflater
    private LayoutInflater inflater;

    // 接收数据
    private List<PatientCardAddRes> dataList;

    // 构造方法
    public CardNoWheelAdapter(Context context) {
        super(context);
        // The inflater comes from the constructor's context, while the date label below is read
        // from the parent view's context.
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public View getItem(int index, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // A new row is inflated once and its two TextViews are cached in the tag; recycled rows
        // take the holder back from getTag.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.wellebex_dialog_cardno_wheel_v1, parent,
                    false);
            holder.cardNoTV = (TextView) convertView.findViewById(R.id.cardNoTV);
            holder.crtDateTV = (TextView) convertView.findViewById(R.id.crtDateTV);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // 从数据源中取出数据
        PatientCardAddRes cardData = dataList.get(index);
        // A null entry sets no text on the row.
        if (cardData != null) {
            // 填充卡信息
            holder.cardNoTV.setText(Handler_String.isBlank(cardData.getPatCardNo()) ? "" : cardData.getPatCardNo());
            // 填卡日期
            if (Handler_String.isBlank(cardData.getCrtDate())) {
                // A blank creation date clears the line, so a recycled row does not keep an
                // earlier card's date.
                holder.crtDateTV.setText("");
            }else {
                // Prefixes the date with the wellebex_pat_card_crt_date string; e.g. a label "X"
                // and date "D" give "XD".
                StringBuffer dateStr = new StringBuffer(parent.getContext().getString(R.string.wellebex_pat_card_crt_date));
                dateStr.append(cardData.getCrtDate());
                holder.crtDateTV.setText(dateStr.toString()); 
            }
        }

        return convertView;
    }


    @Override
    public int getItemsCount() {
        // A null or empty list reports zero rows, so the wheel never calls getItem.
        return Handler_Verify.isListTNull(dataList) ? 0 : dataList.size();
    }

    @Override
    protected CharSequence getItemText(int index) {
        // Not used for display, because getItem builds the row view itself.
        return null;
    }

    @Override
    public void onChanged(AbstractWheel wheel, int oldValue, int newValue, int wheelPostion,
            List<MultiWheelBaseAdapter<PatientCardAddRes>> adptList, LinearLayout wheelsView) {

    }

    /**
     * @function 声明holder保存ItemView子控件，防止findviewbyid重复操作
     * 
     * 
     */
    private class ViewHolder {
        /**
         * The row's card-number field.
         */
        TextView cardNoTV;
        TextView crtDateTV;
    }

    @Override
    public void setDataList(List<PatientCardAddRes> dataList) {
        // The list is stored as given; callers see later changes to it, and the wheel follows them
        // on its next refresh.
        this.dataList = dataList;
    }

    @Override
    public List<PatientCardAddRes> getDataList() {
        return this.dataList;
    }
}
