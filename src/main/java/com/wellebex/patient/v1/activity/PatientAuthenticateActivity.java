/*
 * Lets the user confirm a patient card, or a patient identity, by entering a code sent to the card
 * holder's phone and submitting it to the server. The patient id, card id, phone number and
 * identity flag come from Intent extras, or from a restored Bundle. The title is set and the
 * buttons are wired only when both ids are non-zero and the phone is not blank. One click listener
 * routes the resend, voice-code and bind buttons to their requests. A successful SMS send starts a
 * MyCount timer that drives the resend button's countdown, and a successful bind posts refresh
 * events, returns RESULT_OK and closes the screen.
 */
package com.wellebex.patient.v1.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v7.widget.Toolbar;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.wellebex.R;
import com.wellebex.base.activity.WellebexBaseActivity;
import com.wellebex.base.annotation.InjectView;
import com.wellebex.base.util.ToastUtil;
import com.wellebex.base.view.RoundCornerButton;
import com.wellebex.bridge.wigdet.notice.CustomNoticeView;
import com.wellebex.bridge.wigdet.viewholder.CallPhoneListViewHolder;
import com.wellebex.core.adapter.ListViewDataAdapter;
import com.wellebex.core.adapter.ViewHolderBase;
import com.wellebex.core.adapter.ViewHolderCreator;
import com.wellebex.core.app.Ioc;
import com.wellebex.core.listener.OnClickEffectiveListener;
import com.wellebex.core.util.Handler_String;
import com.wellebex.core.util.Handler_Verify;
import com.wellebex.net.listener.IHttpRequestListener;
import com.wellebex.netbus.v1.config.DynamicConfigUtil;
import com.wellebex.netbus.v1.listener.IUserStatusListener;
import com.wellebex.netbus.v1.manager.WellebexUserManager;
import com.wellebex.netbus.v1.request.PatientRequestManager;
import com.wellebex.netbus.v1.request.SystemRequestManager;
import com.wellebex.netbus.v1.response.menu.CallPhoneMsgRes;
import com.wellebex.patient.v1.event.PatientCardRefreshEvent;
import com.wellebex.patient.v1.event.PatientRefreshEvent;
import com.wellebex.ui.edittext.CustomEditText;
import com.wellebex.ui.materialdialogs.MaterialDialog;
import com.wellebex.ui.materialdialogs.Theme;

import de.greenrobot.event.EventBus;

import java.util.List;

/**
 * 就诊人认证activity
 */
public class PatientAuthenticateActivity extends WellebexBaseActivity implements IUserStatusListener {

    /**
     * 标题
     */
    @InjectView
    private Toolbar wellebexToolBar;

    /**
     * Notice view whose configured content key is chosen in initSmsListener from identityFlag.
     */
    @InjectView
    private CustomNoticeView wellebexNoticeView;

    /**
     * 提示View
     */
    @InjectView
    private TextView patTvAuthenticateTip;

    /**
     * 验证码EditText
     */
    @InjectView
    private CustomEditText patTvAuthenticateNo;

    /**
     * 重新发送
     */
    @InjectView
    private TextView patTvReSend;

    /**
     * 重新发送
     */
    @InjectView
    private LinearLayout patLlReSend;

    /**
     * 绑定卡
     */
    @InjectView
    private RoundCornerButton patRcbBinder;

    /**
     * 语音验证码
     */
    @InjectView
    private TextView patCardAuthVoiceCode;

    /**
     * Receives the hint view inflated by doModifyBindVoiceCodeSuccess after a voice code request
     * succeeds.
     */
    @InjectView
    private LinearLayout patVoiceCodeContainer;

    /**
     * Patient id from the "patientId" extra; 0 means it was missing, and setup is then skipped.
     */
    private long patId;

    /**
     * Patient card id from the "patientCardId" extra, passed to the SMS, voice and bind requests.
     */
    private long pcId;

    /**
     * 卡办理人手机号
     */
    private String phoneNo;

    /**
     * 倒计时
     */
    private MyCount mc;

    /**
     * 是否为身份认证
     */
    private boolean identityFlag;

    /**
     * Built on the first successful getCallPhoneList and reused by later phone taps, so those taps
     * make no new request.
     */
    private ListViewDataAdapter<CallPhoneMsgRes> mAdapter;

    @Override
    protected int getLayoutId() {
        return R.layout.wellebex_activity_patient_authenticate_v1;
    }

    @Override
    protected void initLayout() {
        // Registering here lets onUserLogout close this screen; the matching unRegister is in
        // onDestroy.
        setToolBar(wellebexToolBar);
        WellebexUserManager.getInstance().register(this);
        // With incomplete extras neither the title nor the click listeners are set, so the buttons
        // do nothing.
        if (getInitData()) {
            if (identityFlag) {
                setTitle(R.string.wellebex_patient_identity_authenticate_name);
            } else {
                //设置标题
                setTitle(R.string.wellebex_patient_card_authenticate_name);
            }
            initSmsListener();
        }
    }

    /**
     * 获取intent数据
     * 
     * @return 是否成功
     */
    private boolean getInitData() {
        // All four fields are assigned even when the check fails; the result is true only if both
        // ids are non-zero and the phone is not blank.
        boolean result = false;
        Intent intent = getIntent();
        if (intent != null) {
            patId = intent.getLongExtra("patientId", 0);
            pcId = intent.getLongExtra("patientCardId", 0);
            phoneNo = intent.getStringExtra("patientCardPhoneNo");
            identityFlag = intent.getBooleanExtra("identityFlag", false);
            if (patId != 0 && pcId != 0 && !Handler_String.isBlank(phoneNo)) {
                result = true;
            }
        }
        return result;
    }

    /**
     * 初始化短信相关数据与点击事件
     */
    private void initSmsListener() {
        // The tip template and the notice key both depend on identityFlag; both come from dynamic
        // config under "patient", "3".
        String tipConfig;
        if (identityFlag) {
            tipConfig = DynamicConfigUtil.getSysConfig("patient", "3", "reminderPatientIdentifySend");
            wellebexNoticeView.setContent("patient", "3", "reminderPatientIdentifyInfo");
        } else {
            tipConfig = DynamicConfigUtil.getSysConfig("patient", "3", "reminderPatientCardIdentifySend");
            wellebexNoticeView.setContent("patient", "3", "reminderPatientRemoveCard");
        }
        //设置提示手机
        try {
            // Masks the middle of the number, e.g. "13812345678" becomes "138****5678" and is
            // inserted into the template. A number shorter than 11 characters or a null template
            // throws, and the catch below clears the tip.
            String tip = String.format(tipConfig, phoneNo.substring(0, 3) + "****" + phoneNo.substring(7, 11));
            tip = Handler_String.ToSBC(tip);
            patTvAuthenticateTip.setText(tip);
        } catch (Exception e) {
            patTvAuthenticateTip.setText("");
        }
        // All three buttons share one listener, which tells them apart by view id.
        patTvReSend.setOnClickListener(viewOnClickListener);
        patRcbBinder.setOnClickListener(viewOnClickListener);
        patCardAuthVoiceCode.setOnClickListener(viewOnClickListener);
    }

    /**
     * 发送短信
     */
    private void sendCode() {
        // The button is disabled and shows a loading hint before the request, so further taps
        // cannot send again while it is pending.
        patTvReSend.setEnabled(false);
        patTvReSend.setText(R.string.wellebex_progress_loading_hint);
        PatientRequestManager.getCodeRes(this, patId, pcId, new IHttpRequestListener<Boolean>() {
            @Override
            public void onSuccess(Boolean data, List<Boolean> dataList, String html) {
                Ioc.getIoc().getLogger().d("发送短信成功");
                // Starts a 60-second countdown with one tick per second; the button stays disabled
                // until onFinish.
                mc = new MyCount(60 * 1000, 1000);
                mc.start();
            }

            @Override
            public void onFail(String kind, String errMsg) {
                // Restores the same enabled look that MyCount.onFinish sets, passing an empty
                // string for the countdown placeholder.
                patTvReSend.setEnabled(true);
                patTvReSend.setTextColor(getResources()
                        .getColor(R.color.wellebex_app_color_text));
                patTvReSend.setText(getString(R.string.wellebex_pat_card_authenticate_sms_btn, ""));
                patLlReSend.setBackgroundResource(R.drawable.wellebex_shape_corner_all_solid_white_stroke_primary);
                ToastUtil.showCustomToast(PatientAuthenticateActivity.this, errMsg);
            }
        });
    }

    /**
     * 按钮的点击事件
     */
    OnClickEffectiveListener viewOnClickListener = new OnClickEffectiveListener() {
        // Dispatches on the clicked view's id; the SMS code is sent only from the resend button,
        // never automatically.
        @Override
        public void onClickEffective(View v) {
            //重新发送按钮
            if (v.getId() == R.id.patTvReSend) {
                //短信发送
                sendCode();
            } else if (v.getId() == R.id.patCardAuthVoiceCode) {
                // The voice code request shows a progress dialog; on failure it is only dismissed,
                // with no message.
                showProgressDialog(PatientAuthenticateActivity.this);
                PatientRequestManager.getVoiceCodeRes(PatientAuthenticateActivity.this, patId, pcId, new IHttpRequestListener<Boolean>() {

                    @Override
                    public void onSuccess(Boolean data, List<Boolean> dataList, String html) {
                        cancelProgressDialog();
                        // Adds the voice-code hint and its hotline view below the form.
                        doModifyBindVoiceCodeSuccess();
                    }

                    @Override
                    public void onFail(String kind, String errMsg) {
                        cancelProgressDialog();
                    }
                });
            } else if (v.getId() == R.id.patRcbBinder) {
                //绑定卡按钮
                String phoneSmsCode = patTvAuthenticateNo.getText().toString().trim();
                //判断短信验证码是否为空
                if (Handler_String.isEmpty(phoneSmsCode)) {
                    //验证码为空
                    ToastUtil.showCustomToast(PatientAuthenticateActivity.this, R.string.wellebex_pat_card_authenticate_no_code_toast);
                } else {
                    // Note that cardAuthenticateRes takes the card id before the patient id,
                    // unlike the SMS and voice requests.
                    showProgressDialog(PatientAuthenticateActivity.this);
                    PatientRequestManager.cardAuthenticateRes(PatientAuthenticateActivity.this, pcId, patId, phoneSmsCode, new IHttpRequestListener<Boolean>() {

                        @Override
                        public void onSuccess(Boolean data, List<Boolean> dataList, String html) {
                            cancelProgressDialog();
                            // Both refresh events are posted so that other screens showing patient
                            // and card data can reload before this one finishes.
                            EventBus.getDefault()
                                    .post(new PatientRefreshEvent());
                            EventBus.getDefault()
                                    .post(new PatientCardRefreshEvent());
                            ToastUtil.showCustomToast(PatientAuthenticateActivity.this, R.string.wellebex_pat_card_authenticate_success_toast);
                            //返回认证页面
                            PatientAuthenticateActivity.this.setResult(Activity.RESULT_OK);
                            PatientAuthenticateActivity.this.finish();
                        }

                        @Override
                        public void onFail(String kind, String errMsg) {
                            cancelProgressDialog();
                            ToastUtil.showCustomToast(PatientAuthenticateActivity.this, errMsg);
                        }
                    });
                }
            }
        }
    };

    /**
     * 短信重发倒计时
     */
    private class MyCount extends CountDownTimer {
        /**
         * Countdown that only updates the resend button; onTick and onFinish run on the main
         * thread, so views can be touched directly.
         */
        public MyCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            // Re-enables resending and switches back to the normal text color and primary border.
            patTvReSend.setEnabled(true);
            patTvReSend.setTextColor(getResources()
                    .getColor(R.color.wellebex_app_color_text));
            patLlReSend.setBackgroundResource(R.drawable.wellebex_shape_corner_all_solid_white_stroke_primary);
            try {
                patTvReSend.setText(getString(R.string.wellebex_pat_card_authenticate_sms_btn, ""));
            } catch (Exception e) {
            }
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Each tick keeps the button disabled in gray. The seconds come from integer division,
            // e.g. 59500 ms shows 59.
            patTvReSend.setEnabled(false);
            patTvReSend.setTextColor(getResources()
                    .getColor(R.color.wellebex_app_color_54_black));
            patLlReSend.setBackgroundResource(R.drawable.wellebex_shape_corner_all_solid_white_stroke_gray);
            try {
                String patReSendStr = getString(R.string.wellebex_pat_card_authenticate_sms_btn, millisUntilFinished / 1000);
                SpannableString patReSendLabel = new SpannableString(patReSendStr);
                // The span covers the whole label, in the same gray used for the text color.
                patReSendLabel.setSpan(new ForegroundColorSpan(getResources()
                        .getColor(R.color.wellebex_app_color_54_black)), 0, patReSendStr.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                patTvReSend.setText(patReSendLabel);
            } catch (Exception e) {
            }
        }
    }

    @Override
    protected void initBundle(Bundle savedInstanceState) {
        // Assumes a non-null savedInstanceState, since it is read directly. Restores the four
        // values saved in onSaveInstanceState under the same keys as the Intent extras.
        super.initBundle(savedInstanceState);
        patId = savedInstanceState.getLong("patientId");
        pcId = savedInstanceState.getLong("patientCardId");
        phoneNo = savedInstanceState.getString("patientCardPhoneNo");
        identityFlag = savedInstanceState.getBoolean("identityFlag", false);
        // Only the click listeners and tips are wired again here; the title is not set in this
        // path.
        if (patId != 0 && pcId != 0 && !Handler_String.isBlank(phoneNo)) {
            initSmsListener();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Persisted so that a recreated activity can resume without its Intent extras.
        outState.putLong("patientId", patId);
        outState.putLong("patientCardId", pcId);
        outState.putString("patientCardPhoneNo", phoneNo);
        outState.putBoolean("identityFlag", identityFlag);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onUserLogin() {

    }

    @Override
    public void onUserLogout() {
        // A logged-out user may not finish authentication, so the screen closes.
        finish();
    }

    @Override
    protected void onDestroy() {
        // Cancelling stops timer callbacks from reaching the views after the activity is
        // destroyed.
        if (mc != null) {
            mc.cancel();
        }
        WellebexUserManager.getInstance().unRegister(this);
        super.onDestroy();
    }

    /**
     * 语音验证码绑定手机提示
     */
    private void doModifyBindVoiceCodeSuccess() {
        // Inflated with no parent, then added to patVoiceCodeContainer below.
        View dialogView = getLayoutInflater().inflate(R.layout.wellebex_include_pat_common_voice_code_v1, null);
        // When the hotline config is blank, the layout's default text stays.
        final String feeHotlineConfig = DynamicConfigUtil.getSysConfig("other", "3", "voiceVerificationPhone");
        if (!Handler_String.isBlank(feeHotlineConfig)) {
            TextView feeHotlineTv = (TextView) dialogView.findViewById(R.id.feeHotlineTv);
            feeHotlineTv.setText(feeHotlineConfig);
        }
        TextView patCardValidDialogTvPhone = (TextView) dialogView.findViewById(R.id.patCardValidDialogTvPhone);
        patCardValidDialogTvPhone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The first tap fetches the phone list; later taps show the cached adapter
                // directly.
                if (mAdapter == null) {
                    getCallPhoneList();
                } else {
                    new MaterialDialog.Builder(PatientAuthenticateActivity.this).theme(Theme.LIGHT).adapter(mAdapter, null).show();
                }
            }
        });
        patVoiceCodeContainer.addView(dialogView);
    }

    /**
     * Fetches the call-phone list and shows it in a light MaterialDialog.
     */
    public void getCallPhoneList() {
        showProgressDialog(this);
        SystemRequestManager.getCallPhoneListRes(this, new IHttpRequestListener<CallPhoneMsgRes>() {

            @Override
            public void onSuccess(CallPhoneMsgRes data, List<CallPhoneMsgRes> dataList, String html) {
                cancelProgressDialog();
                // An empty or null list shows a toast and leaves mAdapter null, so the next tap
                // requests the list again.
                if (!Handler_Verify.isListTNull(dataList)) {
                    // Each row is drawn by a new CallPhoneListViewHolder; position is not used.
                    mAdapter = new ListViewDataAdapter<>(new ViewHolderCreator<CallPhoneMsgRes>() {

                        @Override
                        public ViewHolderBase<CallPhoneMsgRes> createViewHolder(int position) {
                            return new CallPhoneListViewHolder();
                        }
                    });
                    mAdapter.addDataList(dataList);
                    new MaterialDialog.Builder(PatientAuthenticateActivity.this).theme(Theme.LIGHT).adapter(mAdapter, null).show();
                } else {
                    ToastUtil.showCustomToast(PatientAuthenticateActivity.this, R.string.wellebex_callphone_no_phone_toast);
                }
            }

            @Override
            public void onFail(String kind, String errMsg) {
                cancelProgressDialog();
                ToastUtil.showCustomToast(PatientAuthenticateActivity.this, errMsg);
            }
        });
    }
}
