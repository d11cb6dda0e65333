/*
 * Binds one visit-card entry from PatientCardListRes into a list row: createView inflates the row
 * layout and keeps its four child views in fields, and showData then fills those same views for
 * each item, so it must run after createView. Taps on the default marker go to the
 * IPatientSetDefaultListener given at construction: cancelDefault for the card that is already
 * default, setDefault for any other. The insurance label is driven by the item's psvFlag string.
 */
package com.wellebex.patient.v1.viewholder;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.wellebex.R;
import com.wellebex.core.adapter.ViewHolderBase;
import com.wellebex.core.listener.OnClickEffectiveListener;
import com.wellebex.core.util.Handler_String;
import com.wellebex.netbus.v1.response.patient.PatientCardListRes;
import com.wellebex.patient.v1.listener.IPatientSetDefaultListener;

/**
 * Function:就诊卡列表子项视图控制器
 */
public class PatientCardListViewHolder extends ViewHolderBase<PatientCardListRes> {

    /**就诊卡名称*/
    private TextView patTvCardItemName;
    /**就诊卡No.*/
    private TextView patTvCardItemNo;
    /**就诊卡的保险状况*/
    private TextView patTvCardItemInsurence;
    /**设置默认的就诊者*/
    private ImageView patIvCardItemDefault;

    /**设置默认点击事件*/
    private IPatientSetDefaultListener listener;

    /**
     * 构造函数
     *
     * @param listener - 设置默认点击事件
     */
    public PatientCardListViewHolder(IPatientSetDefaultListener listener) {
        // May be null; each click handler checks it, so taps then do nothing.
        this.listener = listener;
    }

    @Override
    public View createView(LayoutInflater layoutInflater) {
        View convertView = layoutInflater.inflate(R.layout.wellebex_item_patient_card_list_v1, null);
        // The found views are kept in fields so that showData can update this one row without
        // looking them up again.
        patTvCardItemName = (TextView) convertView.findViewById(R.id.patTvCardItemName);
        patTvCardItemNo = (TextView) convertView.findViewById(R.id.patTvCardItemNo);
        patTvCardItemInsurence = (TextView) convertView.findViewById(R.id.patTvCardItemInsurence);
        patIvCardItemDefault = (ImageView) convertView.findViewById(R.id.patIvCardItemDefault);
        return convertView;
    }

    @Override
    public void showData(int position, final PatientCardListRes itemData, View convertView) {
        // A null item returns early, so a reused row keeps whatever the previous bind put on it.
        if (itemData == null) {
            return;
        }
        patTvCardItemName.setText(itemData.getPatCardName());
        patTvCardItemNo.setText(itemData.getPatCardNo());
        //设置默认
        if ("Y".equals(itemData.getCanDefaultFlag())) {
            patIvCardItemDefault.setVisibility(View.VISIBLE);
            if ("Y".equals(itemData.getDefaultFlag())) {
                patIvCardItemDefault.setBackgroundResource(R.drawable.wellebex_patient_defaultpatient_selected);
                // A new listener is set on every bind so that a reused row acts on the item it now
                // shows; itemData is final so the anonymous handler can capture it.
                patIvCardItemDefault.setOnClickListener(new OnClickEffectiveListener() {
                    @Override
                    public void onClickEffective(View v) {
                        if (listener != null) {
                            listener.cancelDefault(itemData);
                        }
                    }
                });
            } else {
                patIvCardItemDefault.setBackgroundResource(R.drawable.wellebex_patient_defaultpatient_normal);
                patIvCardItemDefault.setOnClickListener(new OnClickEffectiveListener() {
                    @Override
                    public void onClickEffective(View v) {
                        if (listener != null) {
                            listener.setDefault(itemData);
                        }
                    }
                });
            }
        } else {
            patIvCardItemDefault.setVisibility(View.GONE);
        }
        //保险状况
        if (Handler_String.isBlank(itemData.getPsvFlag())) {
            patTvCardItemInsurence.setVisibility(View.INVISIBLE);
        } else {
            patTvCardItemInsurence.setVisibility(View.VISIBLE);
            // "Y" gives the insured text and the enable shape; any other non-blank value gives the
            // uninsured text and the disenable shape.
            patTvCardItemInsurence.setText("Y".equals(itemData.getPsvFlag()) ? R.string.wellebex_pat_list_state_insurenced : R.string.wellebex_pat_list_state_uninsurenced);
            patTvCardItemInsurence.setBackgroundResource("Y".equals(itemData.getPsvFlag()) ? R.drawable.wellebex_shape_pat_square_enable : R.drawable.wellebex_shape_pat_square_disenable);
            // "N" is styled and then hidden, so the label stays visible for "Y" and for any other
            // non-blank value; for example "X" shows the uninsured text.
            if ("N".equals(itemData.getPsvFlag())) {
                patTvCardItemInsurence.setVisibility(View.INVISIBLE);
            }
        }
    }
}
