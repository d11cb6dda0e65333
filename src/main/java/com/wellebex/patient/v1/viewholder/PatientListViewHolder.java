/*
 * Binds one patient entry from PatientListRes into a list row: createView inflates the row layout
 * and keeps six child views in fields, and showData fills them for each item. The
 * isNeedBindPatCard string, fixed at construction, decides for every row whether the card block is
 * shown at all. When it is shown, the card type, number and insurance label come from the item's
 * pcId, card name and number, and psvFlag.
 */
package com.wellebex.patient.v1.viewholder;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.wellebex.R;
import com.wellebex.core.adapter.ViewHolderBase;
import com.wellebex.core.util.Handler_String;
import com.wellebex.core.util.PixValue;
import com.wellebex.netbus.v1.response.patient.PatientListRes;

/**
 * Function:就诊者列表子项视图控制器
 */
public class PatientListViewHolder extends ViewHolderBase<PatientListRes> {
    /**就诊者名字*/
    private TextView patTvPatItemName;
    /**是否为默认就诊者*/
    private TextView patTvPatItemDefault;
    /**就诊卡类型*/
    private TextView patTvPatItemCardType;
    /**就诊卡No.*/
    private TextView patTvPatItemCard;
    /**是否保险，如不需要则不要显示*/
    private TextView patTvPatItemInsurence;
    /**用来判断是否隐藏就诊卡信息*/
    private String isNeedBindPatCard;
    /**就诊卡容器*/
    private LinearLayout patLlCardLayout;

    /**
     * 构造函数
     *
     * @param isNeedBindPatCard - 为1时隐藏就诊卡信息
     */
    public PatientListViewHolder(String isNeedBindPatCard) {
        // "1" hides the card block in every row this holder binds; null or any other value shows
        // it.
        this.isNeedBindPatCard = isNeedBindPatCard;
    }

    @Override
    public View createView(LayoutInflater layoutInflater) {
        View view = layoutInflater.inflate(R.layout.wellebex_item_patient_list_v1, null);
        patTvPatItemName = (TextView) view.findViewById(R.id.patTvPatItemName);
        patTvPatItemDefault = (TextView) view.findViewById(R.id.patTvPatItemDefault);
        patTvPatItemCardType = (TextView) view.findViewById(R.id.patTvPatItemCardType);
        patTvPatItemCard = (TextView) view.findViewById(R.id.patTvPatItemCard);
        patTvPatItemInsurence = (TextView) view.findViewById(R.id.patTvPatItemInsurence);
        // Container for the card type, number and insurance views, so hiding it hides all three at
        // once.
        patLlCardLayout = (LinearLayout) view.findViewById(R.id.patLlCardLayout);
        return view;
    }

    @Override
    public void showData(int position, final PatientListRes itemData, View convertView) {
        // A null item returns early and leaves the reused row's earlier content in place.
        if (itemData == null) {
            return;
        }
        // Caps the name width at three quarters of PixValue.width(); the multiplication runs
        // before the integer division, so a width of 1080 gives 810.
        patTvPatItemName.setMaxWidth(PixValue.width() * 3 / 4);
        patTvPatItemName.setText(itemData.getPatName());
        //显示默认就诊者
        if (itemData.getDefaultPatFlag() != null && "Y".equals(itemData.getDefaultPatFlag())) {
            patTvPatItemDefault.setVisibility(View.VISIBLE);
        } else {
            patTvPatItemDefault.setVisibility(View.INVISIBLE);
        }
        //隐藏或设置就诊卡相关信息
        if (isNeedBindPatCard != null && "1".equals(isNeedBindPatCard)) {
            patLlCardLayout.setVisibility(View.GONE);
        } else {
            //无卡类型设置
            if (itemData.getPcId() == 0) {
                patTvPatItemCardType.setText(R.string.wellebex_pat_list_item_no_card);
                patTvPatItemCard.setText("");
            } else {
                // Appends a full-width colon to the card name; a blank name gives empty text, and
                // a blank number falls back to a placeholder string from resources.
                patTvPatItemCardType.setText(Handler_String.isBlank(itemData.getPatCardName()) ? "" : itemData.getPatCardName() + "：");
                patTvPatItemCard.setText(Handler_String.isBlank(itemData.getPatCardNo()) ? convertView.getContext().getString(R.string.wellebex_pat_list_nonum_hint) : itemData.getPatCardNo());
            }
            // Only "Y" or "N" pass this check, and "N" is then hidden again, so the label is
            // visible only for "Y".
            if (itemData.getPsvFlag() == null || !("Y".equals(itemData.getPsvFlag()) || "N".equals(itemData.getPsvFlag()))) {
                patTvPatItemInsurence.setVisibility(View.INVISIBLE);
            } else {
                patTvPatItemInsurence.setVisibility(View.VISIBLE);
                patTvPatItemInsurence.setText("Y".equals(itemData.getPsvFlag()) ? R.string.wellebex_pat_list_state_insurenced : R.string.wellebex_pat_list_state_uninsurenced);
                patTvPatItemInsurence.setBackgroundResource("Y".equals(itemData.getPsvFlag()) ? R.drawable.wellebex_shape_pat_square_enable : R.drawable.wellebex_shape_pat_square_disenable);
                if ("N".equals(itemData.getPsvFlag())) {
                    patTvPatItemInsurence.setVisibility(View.INVISIBLE);
                }
            }
        }
    }
}
