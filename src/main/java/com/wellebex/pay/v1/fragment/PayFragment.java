/*
 * Extends the base pay fragment so that a medical-card payment goes ahead only after a card check.
 * initLayout reads the registration price and discount from the fragment arguments.
 * startMedCardPay fetches the card detail, checks its status fields and how old its verification
 * is, and only then calls the superclass payment. getMedCardPayParam adds the price, the discount
 * and the rechargeCanCharge flag set during that check to the superclass parameters. When the
 * check fails, failure goes to payResponseListener and a dialog can open the card authentication
 * screen with request code 1004. onActivityResult resumes payment when that screen returns
 * RESULT_OK.
 */
package com.wellebex.pay.v1.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.wellebex.R;
import com.wellebex.abs.param.BaseJSONObject;
import com.wellebex.bridge.contants.PatientActionContants;
import com.wellebex.core.util.Handler_String;
import com.wellebex.core.util.Handler_Time;
import com.wellebex.core.util.Handler_Verify;
import com.wellebex.net.listener.IHttpRequestTimeListener;
import com.wellebex.netbus.v1.config.DynamicConfigUtil;
import com.wellebex.netbus.v1.request.PatientRequestManager;
import com.wellebex.netbus.v1.response.patient.PatientCardListRes;
import com.wellebex.pay.entity.PayResultData;
import com.wellebex.pay.v1.constants.PayConstants;
import com.wellebex.ui.materialdialogs.MaterialDialog;
import com.wellebex.ui.materialdialogs.Theme;

import java.util.List;

public class PayFragment extends com.wellebex.pay.fragment.PayFragment {
    // 挂号价格
    private String primeCost;
    // 挂号折扣
    private String hosDiscount;
    // 是否可以充值
    private boolean rechargeCanCharge;

    @Override
    protected void initLayout() {
        super.initLayout();
        Bundle bundle = getArguments();
        // With no arguments, primeCost and hosDiscount stay null and are later put into the
        // payment parameters as null.
        if (bundle != null) {
            primeCost = bundle.getString(PayConstants.BUNDLE_DATA_REG_PRIME);
            hosDiscount = bundle.getString(PayConstants.BUNDLE_DATA_REG_DISCOUNT);
        }
    }

    /**
     * 功能描述：处理就诊卡支付
     */
    @Override
    protected void startMedCardPay() {
        // 检查参数
        if (0 >= patId || 0 >= pcId) {
            // patId and pcId come from the superclass. A zero or negative id fails at once with
            // the default message, without any network request.
            responseFail();
            return;
        }
        // Both callbacks below cancel this progress dialog, so it is closed on success and on
        // failure.
        mParent.showProgressDialog(mParent);
        PatientRequestManager.getCardNewDetail(mParent, patId, pcId,
                new IHttpRequestTimeListener<PatientCardListRes>() {

                    @Override
                    public void onSuccess(PatientCardListRes t, List<PatientCardListRes> list, String errorList, String errorMsg, String time) {
                        mParent.cancelProgressDialog();
                        // Payment goes ahead only when peStatus is 2 and either reStatus is 2 or
                        // beStatus is 1. A null status counts as not matching.
                        if (null != t
                                && null != t.getPeStatus() && 2 == t.getPeStatus().intValue()
                                && ((null != t.getReStatus() && 2 == t.getReStatus().intValue())
                                || (null != t.getBeStatus() && 1 == t.getBeStatus().intValue()))) {
                            // This is true only when reStatus is 2. A card that passed only
                            // because beStatus is 1 can still pay but is marked as not
                            // rechargeable. For example, peStatus 2, reStatus 1 and beStatus 1
                            // give payment with rechargeCanCharge false.
                            rechargeCanCharge = null != t.getReStatus() && 2 == t.getReStatus().intValue();
                            // 认证标识可能为空，此时直接支付
                            if (null == t.getPsvFlag()) {
                                PayFragment.super.startMedCardPay();
                                return;
                            }
                            // Any non-null flag other than "Y" counts as unverified. The failure
                            // goes out with a null message, and the dialog uses the wrong-card
                            // text because isAuthed is false.
                            if (!"Y".equals(t.getPsvFlag())) {
                                responseFail(null);
                                authCardInfo(t.getPhoneNo(), false);
                                return;
                            }
                            // Both times are converted to seconds by Handler_Time: the server time
                            // passed to onSuccess and the card's psvTime. The allowed age in hours
                            // comes from the dynamic system config.
                            try {
                                long lCurrentTime = Handler_Time.getInstance(time)
                                        .getTimeInSeconds();
                                long lLastTime = Handler_Time.getInstance(t.getPsvTime())
                                        .getTimeInSeconds();
                                String str = DynamicConfigUtil.getSysConfig("patient", "2", "identiValidTime");
                                int iHours = Integer.parseInt(str);
                                // 认证已过期
                                if ((lCurrentTime - lLastTime) >= (iHours * 60 * 60)) {
                                    // Verification older than the configured hours is expired. For
                                    // example, a value of "24" allows 86400 s, so a verification
                                    // made 90000 s before the server time throws here.
                                    throw new IllegalArgumentException();
                                }
                                PayFragment.super.startMedCardPay();
                                return;
                            } catch (Exception e) {
                                // Every failure in the try block lands here. instanceof is true
                                // for the deliberate expiry and also for the NumberFormatException
                                // from parseInt, since it is an IllegalArgumentException, so both
                                // show the outdated text. Other exceptions show the wrong-card
                                // text.
                                responseFail(null);
                                authCardInfo(t.getPhoneNo(), e instanceof IllegalArgumentException);
                            }
                        } else {
                            // A null card or status values outside the accepted combination fail
                            // with the default message.
                            responseFail();
                        }
                    }

                    @Override
                    public void onFail(String errorCode, String errorMsg) {
                        mParent.cancelProgressDialog();
                        // A failed card lookup is reported with the default message.
                        responseFail();
                    }
                });
    }

    @Override
    protected BaseJSONObject getMedCardPayParam() {
        // When the superclass returns null, nothing is added and null is returned.
        BaseJSONObject param = super.getMedCardPayParam();
        if (param != null) {
            param.put(PayConstants.BUNDLE_DATA_REG_PRIME, primeCost);
            param.put(PayConstants.BUNDLE_DATA_REG_DISCOUNT, hosDiscount);
            // rechargeCanCharge keeps its value from the most recent card lookup, and stays false
            // if no lookup has passed the status check.
            param.put(PayConstants.BUNDLE_DATA_RECHARGE_CAN_CHARGE, rechargeCanCharge);
        }
        return param;
    }

    /**
     * 功能描述：就诊卡信息认证
     * @param phone 手机号
     */
    private void authCardInfo(final String phone, boolean isAuthed) {

        // A missing or invalid phone number only gets an information dialog, with no way into
        // authentication, because the authentication screen needs the phone number.
        if (Handler_String.isEmpty(phone) || !Handler_Verify.vaildPhone(phone)) {
            new MaterialDialog.Builder(mParent).theme(Theme.LIGHT).content(R.string.wellebex_pat_card_no_authenticate_toast)
                    .positiveText(android.R.string.yes)
                    .positiveColor(getResources().getColor(R.color.wellebex_app_color_dialog_positive)).show();
            return;
        }
        // isAuthed picks between the text for an expired verification and the text for an
        // unverified or wrong card.
        int content = isAuthed ? R.string.wellebex_pat_select_authentication_outdate_toast : R.string.wellebex_pat_select_wrong_card_toast;
        new MaterialDialog.Builder(mParent).theme(Theme.LIGHT)
                .content(content).positiveText(R.string.wellebex_pat_select_authentication_dialog_positive_btn).negativeText(android.R.string.cancel)
                .positiveColor(getResources().getColor(R.color.wellebex_pat_select_dialog_positive_color))
                .negativeColor(getResources().getColor(R.color.wellebex_pat_select_dialog_negative_color))
                .callback(new MaterialDialog.ButtonCallback() {
                    @Override
                    public void onPositive(MaterialDialog dialog) {
                        // The intent is limited to this app's package and carries the patient id,
                        // the card id and the phone number. Request code 1004 must match the check
                        // in onActivityResult.
                        Intent intent = new Intent(PatientActionContants.ACTION_PATIENT_CARD_AUTHENTICATE_V1.val());
                        intent.setPackage(mParent.getPackageName());
                        intent.putExtra("patientId", patId);
                        intent.putExtra("patientCardId", pcId);
                        intent.putExtra("patientCardPhoneNo", phone);
                        mParent.startActivityFromFragment(PayFragment.this, intent, 1004);
                    }
                }).show();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A successful authentication calls the superclass payment directly, so the card status
        // check is not repeated.
        if (requestCode == 1004 && resultCode == Activity.RESULT_OK) {
            super.startMedCardPay();
        }
    }

    private void responseFail() {
        // The default message asks the user to choose another payment method.
        responseFail("请选择其他支付方式");
    }
    private void responseFail(String errMsg) {
        // Without a listener, a failure is dropped silently.
        if (null != payResponseListener) {
            PayResultData resultData = new PayResultData();
            resultData.setMsg(errMsg);
            payResponseListener.onPayResult(false, resultData);
        }
    }
}
