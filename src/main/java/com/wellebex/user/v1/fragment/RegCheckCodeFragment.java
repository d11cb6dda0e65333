/*
 * Second step of phone registration: it reads the phone number and invite code from the fragment
 * arguments, sends an SMS code or resumes a cooldown that is still running, checks the code the
 * user types, and then hands the phone, code and invite code to the host through
 * IUserRegisterListener. The keys userRegSmsTime and userRegPhone in SharedPreferences are shared
 * between initSendSmsBtn, sendSmsCode and MyCount.onFinish, so reopening the screen within 60 s
 * for the same number resumes the countdown instead of sending again. A voice-code request adds a
 * hotline panel, and the customer-service phone list behind it is fetched once and kept in
 * mAdapter.
 */
package com.wellebex.user.v1.fragment;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.wellebex.R;
import com.wellebex.base.annotation.InjectView;
import com.wellebex.base.fragment.WellebexBaseFragment;
import com.wellebex.base.util.SharedPreferencesUtil;
import com.wellebex.base.util.ToastUtil;
import com.wellebex.bridge.wigdet.viewholder.CallPhoneListViewHolder;
import com.wellebex.core.adapter.ListViewDataAdapter;
import com.wellebex.core.adapter.ViewHolderBase;
import com.wellebex.core.adapter.ViewHolderCreator;
import com.wellebex.core.listener.OnClickEffectiveListener;
import com.wellebex.core.util.Handler_String;
import com.wellebex.core.util.Handler_Verify;
import com.wellebex.net.listener.IHttpRequestListener;
import com.wellebex.netbus.v1.config.DynamicConfigUtil;
import com.wellebex.netbus.v1.request.SystemRequestManager;
import com.wellebex.netbus.v1.request.UserCenterRequestManager;
import com.wellebex.netbus.v1.response.menu.CallPhoneMsgRes;
import com.wellebex.ui.edittext.CustomEditText;
import com.wellebex.ui.materialdialogs.MaterialDialog;
import com.wellebex.ui.materialdialogs.Theme;
import com.wellebex.user.v1.listener.IUserRegisterListener;

import java.util.List;

/**
 * 验证码
 */
public class RegCheckCodeFragment extends WellebexBaseFragment {
    /**
     * 输入的手机注册号
     */
    private String phoneNumber;
    /**
     * 短信验证码
     */
    @InjectView
    private CustomEditText userEtSms;
    /**
     * 验证码提示
     */
    @InjectView
    private TextView userTvTip;
    /**
     * 获取验证码按钮
     */
    @InjectView
    private TextView userTvSend;
    /**
     * 下一步按钮
     */
    @InjectView
    private View userBtnNext;
    /**
     * 输入的短信验证码
     */
    private String smsCode;
    /**
     * 推荐人
     */
    private String inviteCode;
    /**
     * 声音验证码按钮
     */
    @InjectView
    private TextView userTvVoiceCode;
    /**
     * 容器，用于拼接动态布局也就是包含了声音验证码的dialog提示框等
     */
    @InjectView
    private LinearLayout userVoiceCodeContainer;
    /**
     * 客服电话列表的适配器
     */
    private ListViewDataAdapter<CallPhoneMsgRes> mAdapter;

    /**
     * Countdown that drives the send button's label while a code cannot be resent; it is replaced
     * on each successful send and cancelled in onDestroy.
     */
    private MyCount mc;

    @Override
    protected int getLayoutId() {
        return R.layout.wellebex_fragment_user_register_sms_v1;
    }

    @Override
    protected void initLayout() {
        // Without a non-blank phone number in the arguments nothing is wired up: no SMS is sent
        // and none of the three buttons gets a listener.
        if (getInitData()) {
            initSendSmsBtn();
            userTvSend.setOnClickListener(viewOnClickListener);
            userBtnNext.setOnClickListener(viewOnClickListener);
            userTvVoiceCode.setOnClickListener(viewOnClickListener);
        }
    }

    /**
     * Returns true only when the arguments hold a non-blank userRegPhoneNum; inviteCode is read
     * either way and may be null.
     */
    private boolean getInitData() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            // 注册的手机号
            phoneNumber = bundle.getString("userRegPhoneNum");
            // 推荐人
            inviteCode = bundle.getString("userRegRecommend");
            if(!Handler_String.isBlank(phoneNumber)){
                return true;
            }
        }
        return false;
    }

    private void initSendSmsBtn() {
        try {
            // If formatting or the ToSBC conversion throws, the tip falls back to the same label
            // with an empty phone number.
            String tip = getString(R.string.wellebex_user_reg_sms_tip_label, phoneNumber);
            userTvTip.setText(Handler_String.ToSBC(tip));
        } catch (Exception e) {
            userTvTip.setText(getString(R.string.wellebex_user_reg_sms_tip_label, ""));
        }

        // Example: a code was sent to the same number 20,000 ms ago, so interval = 60000 - 20000 +
        // 1 = 40001 and the button stays disabled for about 40 s; after 60 s interval is 0, the
        // keys are cleared and a new code is sent.
        long lastTime = SharedPreferencesUtil.getXmlLongData("userRegSmsTime");
        String cacheNumber = SharedPreferencesUtil.getXmlStringData("userRegPhone");
        long interval = 0;
        // A stored time of 0 is treated as no earlier send, which leaves interval at 0.
        if (lastTime != 0) {
            interval = getIntervalTimeMin(lastTime, 60000);
        }
        // The countdown resumes only when all four conditions hold; a different cached number, a
        // missing number or an expired window falls through to a fresh send.
        if (lastTime != 0 && cacheNumber != null && phoneNumber.equals(cacheNumber) && interval != 0) {
            userTvSend.setEnabled(false);
            mc = new MyCount(interval, 1000);
            mc.start();
        } else {
            SharedPreferencesUtil.clearXmlDataByKey("userRegPhone");
            SharedPreferencesUtil.clearXmlDataByKey("userRegSmsTime");
            sendSmsCode();
        }
    }

    /**
     * One listener is shared by the three buttons and dispatches on the view id.
     */
    OnClickEffectiveListener viewOnClickListener = new OnClickEffectiveListener() {

        @Override
        public void onClickEffective(View v) {
            if (v.getId() == R.id.userTvSend) {
                sendSmsCode();
            } else if (v.getId() == R.id.userBtnNext) {
                doRegisterEvent();
            } else if (v.getId() == R.id.userTvVoiceCode) {
                getVoiceCode();
            }
        }
    };

    private void getVoiceCode() {
        // Requests a voice call carrying the code; on success a hotline panel is added, on failure
        // the server message is shown.
        mParent.showProgressDialog(mParent);
        UserCenterRequestManager.registerVoiceCodeRes(mParent, phoneNumber,
                new IHttpRequestListener<Boolean>() {
                    @Override
                    public void onSuccess(Boolean data, List<Boolean> dataList, String html) {
                        mParent.cancelProgressDialog();
                        doRegisterVoiceCodeSuccess();
                    }

                    @Override
                    public void onFail(String kind, String errMsg) {
                        mParent.cancelProgressDialog();
                        ToastUtil.showCustomToast(mParent, errMsg);
                    }
                });
    }

    /**
     * 声音验证码，拨打的电话提示
     */
    private void doRegisterVoiceCodeSuccess() {
        // Disabling the voice button after success means the panel can be appended only once.
        userTvVoiceCode.setEnabled(false);
        userTvVoiceCode.setTextColor(getResources().getColor(R.color.wellebex_app_color_54_black));

        View dialogView = mParent.getLayoutInflater().inflate(R.layout
                .wellebex_include_user_common_voice_code_v1, null);
        // The hotline text from dynamic config replaces the layout's text only when it is
        // non-blank.
        String feeHotlineConfig = DynamicConfigUtil.getSysConfig("other",
                "3", "voiceVerificationPhone");
        if(!Handler_String.isBlank(feeHotlineConfig)){
            TextView feeHotlineTv=(TextView)dialogView.findViewById(R.id.feeHotlineTv);
            feeHotlineTv.setText(feeHotlineConfig);
        }
        dialogView.findViewById(R.id.patCardValidDialogTvPhone).setOnClickListener(new View
                .OnClickListener() {
            @Override
            public void onClick(View v) {
                // The first tap fetches the list and builds the adapter; later taps reuse the
                // cached adapter with no network call.
                if (mAdapter == null) {
                    getCallPhoneList();
                } else {
                    new MaterialDialog.Builder(mParent)
                            .theme(Theme.LIGHT)
                            .adapter(mAdapter, null)
                            .show();
                }
            }
        });
        userVoiceCodeContainer.addView(dialogView);
    }

    /**
     * 获取客服电话列表
     */
    public void getCallPhoneList() {
        mParent.showProgressDialog(mParent);
        SystemRequestManager.getCallPhoneListRes(mParent,
                new IHttpRequestListener<CallPhoneMsgRes>() {
                    @Override
                    public void onSuccess(final CallPhoneMsgRes data, List<CallPhoneMsgRes> dataList, String html) {
                        mParent.cancelProgressDialog();
                        // A null or empty list shows a toast and leaves mAdapter null, so the next
                        // tap fetches again.
                        if (!Handler_Verify.isListTNull(dataList)) {
                            mAdapter = new ListViewDataAdapter<>(new ViewHolderCreator<CallPhoneMsgRes>() {
                                @Override
                                public ViewHolderBase<CallPhoneMsgRes> createViewHolder(int position) {
                                    return new CallPhoneListViewHolder();
                                }
                            });
                            mAdapter.addDataList(dataList);
                            new MaterialDialog.Builder(mParent)
                                    .theme(Theme.LIGHT)
                                    .adapter(mAdapter, null)
                                    .show();
                        } else {
                            ToastUtil.showCustomToast(mParent, R.string.wellebex_callphone_no_phone_toast);
                        }
                    }

                    @Override
                    public void onFail(String kind, String errMsg) {
                        mParent.cancelProgressDialog();
                        ToastUtil.showCustomToast(mParent, errMsg);
                    }
                });
    }

    private void sendSmsCode() {
        userEtSms.requestFocus();
        // The send button is disabled and shows a loading label before the request; only onFail or
        // the countdown's onFinish enables it again.
        userTvSend.setEnabled(false);
        userTvSend.setText(R.string.wellebex_progress_loading_hint);
        UserCenterRequestManager.getRegisterSmsRes(mParent, phoneNumber,
                new IHttpRequestListener<Boolean>() {
                    @Override
                    public void onSuccess(Boolean data, List<Boolean> dataList, String html) {
                        ToastUtil.showCustomToast(mParent, R.string.wellebex_user_reg_sms_send_suc_toast);
                        // Saving the send time and number lets initSendSmsBtn resume the cooldown
                        // if the fragment is recreated within 60 s.
                        SharedPreferencesUtil.setData("userRegSmsTime", System.currentTimeMillis());
                        SharedPreferencesUtil.setData("userRegPhone", phoneNumber);
                        // 倒计时初始化
                        mc = new MyCount(60000, 1000);
                        mc.start();
                    }

                    @Override
                    public void onFail(String kind, String errMsg) {
                        userTvSend.setEnabled(true);
                        userTvSend.setText(R.string.wellebex_user_reg_sms_getsms_btn);
                        ToastUtil.showCustomToast(mParent, errMsg);
                    }
                });
    }

    private void doRegisterEvent() {
        // A blank entry is stopped locally with a toast and focus, before any request is made.
        if (Handler_String.isBlank(userEtSms.getText().toString().toString())) {
            ToastUtil.showCustomToast(mParent, R.string.wellebex_user_reg_sms_no_sms_toast);
            userEtSms.requestFocus();
        } else {
            // The trimmed code is kept in a field so the success callback can pass it on to
            // gotoNext.
            smsCode=userEtSms.getText().toString().trim();
            mParent.showProgressDialog(mParent);
            UserCenterRequestManager.checkRegisterSmsRes(mParent, phoneNumber, smsCode,
                    new IHttpRequestListener<Boolean>() {
                        @Override
                        public void onSuccess(Boolean data, List<Boolean> dataList, String html) {
                            mParent.cancelProgressDialog();
                            gotoNext(phoneNumber, smsCode, inviteCode);
                        }

                        @Override
                        public void onFail(String kind, String errMsg) {
                            mParent.cancelProgressDialog();
                            ToastUtil.showCustomToast(mParent, errMsg);
                        }
                    });
        }
    }

    /**
     * Only a host that implements IUserRegisterListener receives the result; it gets the keys
     * getInitData reads plus userRegSmsCode, and any other host gets nothing.
     */
    private void gotoNext(String phoneNumber, String smsCode, String inviteCode) {
        if (mParent instanceof IUserRegisterListener) {
            Bundle param = new Bundle();
            param.putString("userRegPhoneNum", phoneNumber);
            param.putString("userRegSmsCode", smsCode);
            param.putString("userRegRecommend", inviteCode);
            ((IUserRegisterListener) mParent).onDoRegisterEvent(param);
        }
    }


    /**
     * 获取时间，如果有效返回有效的间隔时间，如果无效返回0
     *
     * @param lastTime 存储的上一次的时间
     * @param interval 时间的间隔数值
     */
    private long getIntervalTimeMin(long lastTime, int interval) {
        // Elapsed time since the stored send; example: stored 59,500 ms ago with interval 60000
        // gives 60000 - 59500 + 1 = 501 ms left, while 60,000 ms or more gives 0.
        long intervalTime = System.currentTimeMillis() - lastTime;
        return intervalTime >= interval ? 0 : (interval - intervalTime + 1);
    }

    @Override
    public void onDestroy() {
        // Cancelling stops later onTick and onFinish calls from touching views after the fragment
        // is destroyed.
        if (mc != null) {
            mc.cancel();
        }
        super.onDestroy();
    }

    /**
     * Countdown whose ticks relabel the send button with the seconds left and whose finish makes a
     * new send possible.
     */
    private class MyCount extends CountDownTimer {
        public MyCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            // Clearing both keys at the end means the next time the screen opens, a new code is
            // sent instead of a countdown resuming.
            userTvSend.setEnabled(true);
            userTvSend.setText(R.string.wellebex_user_reg_sms_regetsms_btn);
            SharedPreferencesUtil.clearXmlDataByKey("userRegSmsTime");
            SharedPreferencesUtil.clearXmlDataByKey("userRegPhone");
        }

        @Override
        public void onTick(long millisUntilFinished) {
            try {
                // Whole seconds are shown; for example 40001 ms left gives 40, and the span
                // colours the whole label.
                String userRegDealStr = getString(R.string.wellebex_user_reg_sms_count_down_btn, millisUntilFinished / 1000);
                SpannableString userRegDealLabel = new SpannableString(userRegDealStr);
                userRegDealLabel.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.wellebex_app_color_54_black)),
                        0, userRegDealStr.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                userTvSend.setText(userRegDealLabel);
            } catch (Exception e) {
                // If resource formatting fails, a fixed label plus the seconds is shown without
                // colour.
                userTvSend.setText("重新发送" + millisUntilFinished / 1000);
            }
        }
    }
}
