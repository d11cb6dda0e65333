/*
 * Shows the patient's name, masked phone number and identity document row. The name and phone come
 * from fragment arguments, and the document row stays hidden until an async patient-detail request
 * fills it in. As a submit observer it always allows submission, has nothing to submit and never
 * reports edits.
 */
package com.wellebex.diagnosis.v1.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.wellebex.R;
import com.wellebex.base.annotation.InjectView;
import com.wellebex.base.fragment.WellebexBaseFragment;
import com.wellebex.core.util.Handler_String;
import com.wellebex.diagnosis.v1.observer.IDiagnosisSubmitObserver;
import com.wellebex.net.listener.IHttpRequestListener;
import com.wellebex.netbus.v1.request.PatientRequestManager;
import com.wellebex.netbus.v1.response.patient.PatientDetailRes;
import com.wellebex.patient.v1.utils.PatientUtils;
import com.wellebex.ui.textview.EncryptIdCardUtil;
import com.wellebex.ui.textview.EncryptPhoneUtil;

import java.util.List;

/**
 * 在线（图文）咨询-患者信息fragment
 */
public class DiagnosisPatientInfoFragment extends WellebexBaseFragment implements IDiagnosisSubmitObserver
{
    @InjectView
    private TextView nameTv;
    @InjectView
    private TextView idCardTv;
    @InjectView
    private TextView phoneNumberTv;
    private String patName;
    private String phoneNo;
    private String idCardNo;
    /**
     * Primitive long: getLong returns 0 when "patId" is absent, and that 0 is sent in the detail
     * request.
     */
    private long patId;

    @Override
    protected int getLayoutId()
    {
        return R.layout.wellebex_fragment_diagnosis_patient_info_v1;
    }

    @Override
    protected void initLayout()
    {
        // Without arguments nothing is displayed and no detail request is made.
        if (getBundleData())
        {
            initDatas();
        }
    }

    /**
     * 获取传入数据
     *
     * @return true 说明有获取到数据，反之则没有获取到
     */
    private boolean getBundleData()
    {
        boolean hasBundle = false;
        Bundle bundle = getArguments();
        if (bundle != null)
        {
            patName = bundle.getString("patName");
            phoneNo = bundle.getString("phoneNo");
            idCardNo = bundle.getString("idCardNo");
            patId = bundle.getLong("patId");
            hasBundle = true;
        }
        return hasBundle;
    }

    /**
     * 初始化页面数据
     */
    private void initDatas()
    {
        nameTv.setText(patName);
        // Hidden first; it is only made visible once the detail response yields a non-blank
        // document label.
        idCardTv.setVisibility(View.GONE);
        if (phoneNo != null)
        {
            // The hint text is prefixed to the phone number, which is masked by EncryptPhoneUtil;
            // a null phone shows only the hint.
            phoneNumberTv.setText(new StringBuffer(getString(R.string.wellebex_diagnosis_phone_number_hint)).append(EncryptPhoneUtil.encryptPhone(phoneNo,true,false)));
        }
        else
        {
            phoneNumberTv.setText(R.string.wellebex_diagnosis_phone_number_hint);
        }
        updatePatientInfo();
    }

    /**
     * 刷新patInfo的数据
     */
    private void updatePatientInfo()
    {
        // Asynchronous; the callback may run after initDatas returns, and on failure the document
        // row simply stays hidden.
        PatientRequestManager.getPatientDetailRes(mParent, patId, new IHttpRequestListener<PatientDetailRes>()
        {
            @Override
            public void onSuccess(PatientDetailRes data, List<PatientDetailRes> dataList, String html)
            {
                if (data != null)
                {
                    String idCardLabel = PatientUtils.getPatientIdentityType(data.getIdCardType());
                    // A blank label, such as one for an unrecognised type, leaves the row hidden.
                    if (!Handler_String.isBlank(idCardLabel))
                    {
                        StringBuilder idCardInfoSb = new StringBuilder(idCardLabel).append("：");
                        // A blank number still shows the row, with only the label and colon.
                        if (!Handler_String.isBlank(data.getIdCardNo()))
                        {
                            //其他证件类型
                            if (data.getIdCardType() != null && !"10".equals(data.getIdCardType()))
                            {
                                idCardInfoSb.append(data.getIdCardNo());
                            }
                            //身份证
                            else
                            {
                                idCardInfoSb.append(EncryptIdCardUtil.encryptIdCard(data.getIdCardNo(), true, false));
                            }
                        }
                        idCardTv.setText(idCardInfoSb);
                        idCardTv.setVisibility(View.VISIBLE);
                    }
                }
            }

            @Override
            public void onFail(String kind, String errMsg)
            {

            }
        });
    }

    /**
     * 页面编辑时，判断是否允许继续提交
     *
     * @return true 说明允许继续提交，反之则不可以继续提交
     */
    @Override
    public boolean isGoOnSubmit()
    {
        return true;
    }

    /**
     * 获取本页面的可提交信息
     *
     * @return 本页面不需要提交信息
     */
    @Override
    public List<Object> getMessage()
    {
        return null;
    }

    /**
     * 判断界面是否编辑过
     *
     * @return true 说明界面被编辑过，反之则没有
     */
    @Override
    public boolean isEidted()
    {
        return false;
    }
}
