/*
 * List adapter for choosing a patient. Each row shows the name, with a check mark on the selected
 * position, then the card label and number or a no-card text, and an insurance badge. The card
 * area appears only when showPatCard is set. setSelectedPositiion moves the check mark and
 * redraws. A tap on a row's select icon goes to the registered IPatientSelectEditClickListener
 * with that row's patient and position.
 */
package com.wellebex.patient.v1.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.wellebex.R;
import com.wellebex.core.listener.OnClickEffectiveListener;
import com.wellebex.core.util.Handler_String;
import com.wellebex.netbus.v1.response.patient.PatientListRes;
import com.wellebex.patient.v1.listener.IPatientSelectEditClickListener;

import java.util.List;

/**
 * @function 患者 选择adapter
 *
 *
 */

public class PatientListForSelectAdapter extends BaseAdapter {

    // 患者列表
    private List<PatientListRes> patientList;
    // 卡信息区域显示
    private boolean showPatCard = false;
    // 选中位置
    private int selectedPosition = -1;
    // 注册设定默认卡监听器
    private IPatientSelectEditClickListener clickListener;

    /**
     * 构造函数
     */
    public PatientListForSelectAdapter(List<PatientListRes> patientList, boolean showPatCard, IPatientSelectEditClickListener clickListener) {
        // The list is kept by reference, and getCount reads it directly, so it must not be null.
        this.patientList = patientList;
        this.showPatCard = showPatCard;
        this.clickListener = clickListener;
    }

    /**
     * Out-of-range values are ignored: with 3 patients, 3 or -1 leave the current mark, so this
     * method cannot clear it.
     */
    public void setSelectedPositiion(int position) {
        if (position < 0 || position >= getCount()){
            return;
        }
        this.selectedPosition = position;
        // Triggers a rebind so the check mark moves to the new row.
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return patientList.size();
    }

    @Override
    public PatientListRes getItem(int position) {
        return patientList.get(position);
    }

    @Override
    public long getItemId(int id) {
        // The row id is simply the position.
        return id;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            holder = new ViewHolder();
            // Inflated without a parent, so the layout's root layout parameters are not applied.
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.wellebex_item_patient_list_for_select_v1,
                    null);
            holder.patTvPatItemName = (TextView) convertView.findViewById(R.id.patTvPatItemName);
            holder.patTvPatItemCardType = (TextView) convertView.findViewById(R.id.patTvPatItemCardType);
            holder.patTvPatItemCard = (TextView) convertView.findViewById(R.id.patTvPatItemCard);
            holder.patIvPatItemSelect = (ImageView) convertView.findViewById(R.id.patIvPatItemSelect);
            holder.patTvPatItemInsurence = (TextView) convertView.findViewById(R.id.patTvPatItemInsurence);
            holder.patLLItemCardContainer = convertView.findViewById(R.id.patLLItemCardContainer);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // 从适配器中获得当前的数据
        final PatientListRes patientData = getItem(position);
        // 将数据赋给界面
        if (patientData != null) {
            // 用户名
            holder.patTvPatItemName.setText(patientData.getPatName());
            // The check mark is set or cleared on every bind, because a recycled view may still
            // carry the previous row's mark.
            if (position == selectedPosition) {
                holder.patTvPatItemName.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.wellebex_patient_relationshipchecked, 0);
            } else {
                holder.patTvPatItemName.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            }
            // 填写卡
            if (patientData.getPcId() == 0){
                holder.patTvPatItemCardType.setText(R.string.wellebex_pat_list_item_no_card);
                holder.patTvPatItemCard.setText("");
            } else {
                // A card name "X" becomes "X：" with a full-width colon; a blank name shows
                // nothing.
                holder.patTvPatItemCardType.setText(Handler_String.isBlank(patientData.getPatCardName()) ? "" : new StringBuffer(
                        patientData.getPatCardName()).append("：").toString());
                // A blank card number shows the no-number hint instead.
                holder.patTvPatItemCard.setText(Handler_String.isBlank(patientData.getPatCardNo()) ? parent.getContext().getString(
                        R.string.wellebex_pat_list_nonum_hint) : patientData.getPatCardNo());
            }
            // 医保显示
            if (patientData.getPsvFlag() != null && ("Y".equals(patientData.getPsvFlag()) || "N".equals(patientData.getPsvFlag()))) {
                holder.patTvPatItemInsurence.setVisibility(View.VISIBLE);
                holder.patTvPatItemInsurence.setText("Y".equals(patientData.getPsvFlag()) ? 
                        R.string.wellebex_pat_list_state_insurenced : R.string.wellebex_pat_list_state_uninsurenced);
                holder.patTvPatItemInsurence.setBackgroundResource("Y".equals(patientData.getPsvFlag()) ? 
                        R.drawable.wellebex_shape_pat_square_enable : R.drawable.wellebex_shape_pat_square_disenable);
                if ("N".equals(patientData.getPsvFlag())) {
                    holder.patTvPatItemInsurence.setVisibility(View.INVISIBLE);
                }
            } else {// 无状态不显示 
                // INVISIBLE keeps the badge's space, so row layout stays the same with or without
                // a status.
                holder.patTvPatItemInsurence.setVisibility(View.INVISIBLE);
              
            }
            // 信息卡列表显示
            holder.patLLItemCardContainer.setVisibility(showPatCard ? View.VISIBLE : View.GONE);
            holder.patIvPatItemSelect.setVisibility(View.VISIBLE);
            // A new listener is attached on every bind and captures this row's patient and
            // position, so a recycled view always reports its current row.
            holder.patIvPatItemSelect.setOnClickListener(new OnClickEffectiveListener() {
                @Override
                public void onClickEffective(View v) {
                    // The constructor may receive a null listener, and then taps are ignored.
                    if (clickListener != null){
                        clickListener.selectDefaultCardListener(patientData, position);
                    }
                }
            });
        }

        return convertView;
    }

    /**
     * @desc 声明holder保存ItemView子控件，防止findviewbyid重复操作
     *
     *
     */
    private class ViewHolder {
        public TextView patTvPatItemName;
        public TextView patTvPatItemCardType;
        public TextView patTvPatItemCard;
        public ImageView patIvPatItemSelect;
        public TextView patTvPatItemInsurence;
        public View patLLItemCardContainer;
    }
}
