/*
 * Recharge variant of the patient card picker: it keeps only cards whose reStatus is 2 or beStatus
 * is 1, takes its bind-card dialog text from the system config, and after each patient selection
 * clears the old card and reloads that patient's card list.
 */
package com.wellebex.patient.v1.fragment;

import android.view.View;

import com.wellebex.core.util.Handler_Verify;
import com.wellebex.netbus.v1.config.DynamicConfigUtil;
import com.wellebex.netbus.v1.response.patient.PatientBaseRes;
import com.wellebex.netbus.v1.response.patient.PatientCardListRes;

import java.util.ArrayList;
import java.util.List;

/**
 * 充值模块的患者选卡fragment
 *
 */
public class RechargePatientSelectCardFragment extends PatientSelectCardFragment {

    /**
     * 过滤医保卡列表
     */
    @Override
    protected List<PatientCardListRes> filterPatientCardList(List<PatientCardListRes> patientCardList) {
        //只保留reStatus为2或beStatus为1的卡
        List<PatientCardListRes> tempDataList;
        // Returns null, not an empty list, when Handler_Verify.isListTNull flags the input;
        // otherwise the result may still be empty if no card matches.
        if (Handler_Verify.isListTNull(patientCardList)) {
            tempDataList = null;
        } else {
            tempDataList = new ArrayList<>();
            for (PatientCardListRes dataTemp : patientCardList) {
                Integer reStatus = dataTemp.getReStatus();
                Integer beStatus = dataTemp.getBeStatus();
                // A null reStatus or beStatus matches neither value; beStatus is only read when
                // reStatus is not 2.
                if (Integer.valueOf(2).equals(reStatus) || Integer.valueOf(1).equals(beStatus)) {
                    tempDataList.add(dataTemp);
                }
            }
        }
        return tempDataList;
    }

    @Override
    protected String getBindingCardDialogContent() {
        // Text comes from config module "patient", type "3", key "reminderBindPatientPayCard".
        return DynamicConfigUtil.getSysConfig("patient", "3", "reminderBindPatientPayCard");
    }


    /**
     * 处理医保卡和医保卡列表相关信息
     */
    @Override
    protected void initPatientExtraInfo(PatientBaseRes patientInfo) {
       //选择完患者后，清空之前选择的医保卡，并重新获取可以使用的医保卡数据
       patSelectTvCard.setText("");
       //初始化患者卡
       patientCardSelected = null;
       // Together with the cleared text and selection above, the card row stays hidden until the
       // new patient's card list is loaded.
       patSelectContainerCard.setVisibility(View.GONE);
       loadPatientCardList(patientSelected.getPatId(), true);
    }

}
