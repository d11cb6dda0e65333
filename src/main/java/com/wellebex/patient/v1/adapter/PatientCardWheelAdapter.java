/*
 * Wheel-picker adapter that lists a patient's cards, one row each, as "card name:card number". The
 * data arrives through setDataList and is read by index in getItem. The wheel uses getItemsCount
 * to know how many rows to draw. Moving this wheel triggers nothing, because onChanged is empty.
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
import com.wellebex.core.util.Handler_Verify;
import com.wellebex.netbus.v1.response.patient.PatientCardListRes;
import com.wellebex.ui.wheel.AbstractWheel;

import java.util.List;

/**
 * 多列滚轮控件：患者卡列表adapter
 * 
 */

public class PatientCardWheelAdapter extends MultiWheelBaseAdapter<PatientCardListRes> {

    private LayoutInflater inflater;

    private List<PatientCardListRes> dataList;

    public PatientCardWheelAdapter(Context context) {
        super(context);
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public View getItem(int index, View convertView, ViewGroup parent) {

        if (convertView == null) {
            // A row is inflated only when no recycled view is offered; the text view is still
            // looked up on every call.
            convertView = inflater.inflate(R.layout.threelink_picker_data_layout, parent, false);
        }

        TextView txtTV = (TextView) convertView.findViewById(R.id.country_name);

        // 显示为"卡名:卡号"
        StringBuffer sb = new StringBuffer();
        // Each part is added only when it is non-null: name "X" with number "Y" gives "X:Y", a
        // null name gives just "Y", and both null give empty text.
        if (dataList.get(index).getPatCardName() != null) {
            sb.append(dataList.get(index).getPatCardName());
            sb.append(":");
        }

        if (dataList.get(index).getPatCardNo() != null) {
            sb.append(dataList.get(index).getPatCardNo());
        }

        txtTV.setText(sb.toString());
        return convertView;
    }

    @Override
    public int getItemsCount() {
        // Reports zero for a null or empty list, so getItem is then never called.
        return Handler_Verify.isListTNull(dataList) ? 0 : dataList.size();
    }

    @Override
    protected CharSequence getItemText(int index) {
        return null;
    }

    @Override
    public void onChanged(AbstractWheel wheel, int oldValue, int newValue, int wheelPostion,
            List<MultiWheelBaseAdapter<PatientCardListRes>> adptList, LinearLayout wheelsView) {

    }

    @Override
    public List<PatientCardListRes> getDataList() {
        return this.dataList;
    }

    @Override
    public void setDataList(List<PatientCardListRes> dataList) {
        this.dataList = dataList;
    }
}
