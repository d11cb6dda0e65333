/*
 * Runs the second step of password recovery. It reads the phone number from the fragment
 * arguments, then either sends an SMS code or resumes the remaining wait from the last send. It
 * also offers a voice code and a support-phone list, and finally checks the entered code before
 * opening the next screen. The preference keys "userForPswSmsTime" and "userForPswPhone" record
 * the last successful send, so reopening the screen for the same number continues the countdown
 * instead of sending again. The countdown clears both keys when it ends. Checking the code and
 * checking for patients run one after the other under one progress dialog, which is dismissed in
 * whichever callback ends the chain.
 */
package com.wellebex.user.v1.fragment;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.wellebex.R;
import com.wellebex.abs.param.BaseJSONObject;
import com.wellebex.base.annotation.InjectView;
import com.wellebex.base.fragment.WellebexBaseFragment;
import com.wellebex.base.util.SharedPreferencesUtil;
import com.wellebex.base.util.ToastUtil;
import com.wellebex.bridge.contants.UserCenterActionContants;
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
import com.wellebex.netbus.v1.response.user.UserResultRes;
import com.wellebex.ui.edittext.CustomEditText;
import com.wellebex.ui.materialdialogs.MaterialDialog;
import com.wellebex.ui.materialdialogs.Theme;

import java.util.List;

/**
 * 功能介绍：忘记密码验证手机页面功能实现
 */
public class ForgetPswCheckCodeFragment extends WellebexBaseFragment {
    /**
     * Set only by getInitData; it is non-blank whenever initLayout goes on to wire the views.
     */
    private String phoneNumber;
    /**
     * Kept by doForPswEvent so checkSecurity can pass the same trimmed code on after the
     * asynchronous check returns.
     */
    private String smsCode;
    @InjectView
    private TextView userTvTip;
    @InjectView
    private CustomEditText userEtSms;
    @InjectView
    private TextView userTvSend;
    @InjectView
    private View userBtnNext;
    @InjectView
    private TextView userTvVoiceCode;
    @InjectView
    private LinearLayout userVoiceCodeContainer;
    /**
     * The countdown currently driving the send button; onDestroy cancels it.
     */
    private MyCount mc;
    /**
     * Built on the first successful support-phone fetch and reused, so later taps show the dialog
     * without another request.
     */
    private ListViewDataAdapter<CallPhoneMsgRes> mAdapter;

    @Override
    protected int getLayoutId() {
        return R.layout.wellebex_fragment_user_register_sms_v1;
    }

    @Override
    protected void initLayout() {
        // Without a non-blank number in the arguments, nothing is set up: no listeners and no SMS
        // is sent.
        if (getInitData()) {
            initSendSmsBtn();
            userTvSend.setOnClickListener(viewOnClickListener);
            userBtnNext.setOnClickListener(viewOnClickListener);
            userTvVoiceCode.setOnClickListener(viewOnClickListener);
        }
    }

    /**
     * Dispatches by view id to send, next or voice code; any other id does nothing.
     */
    OnClickEffectiveListener viewOnClickListener = new OnClickEffectiveListener() {
        @Override
        public void onClickEffective(View v) {
            if (v.getId() == R.id.userTvSend) {
                sendSmsCode();
            } else if (v.getId() == R.id.userBtnNext) {
                doForPswEvent();
            } else if (v.getId() == R.id.userTvVoiceCode) {
                getVoiceCode();
            }
        }
    };

    /**
     * 初始化参数
     */
    private boolean getInitData() {
        // Returns true only when the arguments hold a non-blank "userForPswPhoneNum", the key the
        // fill-in-number step writes.
        Bundle bundle = getArguments();
        if (bundle != null) {
            phoneNumber = bundle.getString("userForPswPhoneNum");
            if (!Handler_String.isBlank(phoneNumber)) {
                return true;
            }
        }
        return false;
    }

    /**
     * 根据当前时间来判断能否点击发送短信依据标准是1分钟内不能多次点击发送短信
     * 时间使用系统时间因此app要求可以任意调整手机时间的基本业务就需要修改这个了
     */
    private void initSendSmsBtn() {
        // If formatting the tip with the number throws, the same label is shown formatted with an
        // empty string.
        try {
            String tip = getString(R.string.wellebex_user_forpsw_sms_tip_label, phoneNumber);
            userTvTip.setText(tip);
        } catch (Exception e) {
            userTvTip.setText(getString(R.string.wellebex_user_forpsw_sms_tip_label, ""));
        }

        long lastTime = SharedPreferencesUtil.getXmlLongData("userForPswSmsTime");
        String cacheNumber = SharedPreferencesUtil.getXmlStringData("userForPswPhone");

        // Stays 0 when no send is recorded, which forces the send branch below.
        long interval = 0;
        if (lastTime != 0) {
            // Example: a send 20 000 ms ago gives 60 000 − 20 000 + 1 = 40 001 ms still to wait;
            // 60 000 ms or more gives 0.
            interval = this.getIntervalTimeMin(lastTime, 60 * 1000);
        }

        // Resumes only for the same number as the recorded send while the wait is still running. A
        // different number, an expired wait or a missing record clears both keys and sends a new
        // code at once.
        if (lastTime != 0 && cacheNumber != null && phoneNumber.equals(cacheNumber) && interval != 0) {
            userTvSend.setEnabled(false);
            // Counts down only the remaining time, ticking each second; the button stays disabled
            // until onFinish.
            mc = new MyCount(interval, 1000);
            mc.start();
        } else {
            SharedPreferencesUtil.clearXmlDataByKey("userForPswPhone");
            SharedPreferencesUtil.clearXmlDataByKey("userForPswSmsTime");
            sendSmsCode();
        }
    }

    /**
     * 发送短信验证码
     */
    private void sendSmsCode() {
        // Disabling the button and showing the loading text before the request stops repeated taps
        // from sending twice while it is in flight.
        userEtSms.requestFocus();
        //开始发验证码
        userTvSend.setEnabled(false);
        userTvSend.setText(R.string.wellebex_progress_loading_hint);

        UserCenterRequestManager.getForPswSmsRes(mParent, phoneNumber, new IHttpRequestListener<Boolean>() {
            @Override
            public void onSuccess(Boolean data, List<Boolean> dataList, String html) {
                ToastUtil.showCustomToast(mParent, R.string.wellebex_user_forpsw_sms_send_suc_toast);
                // The time and number are stored only after the server accepts the send, so a
                // failed send does not start the throttle.
                SharedPreferencesUtil.setData("userForPswSmsTime", System.currentTimeMillis());
                SharedPreferencesUtil.setData("userForPswPhone", phoneNumber);
                mc = new MyCount(60 * 1000, 1000);
                mc.start();
            }

            @Override
            public void onFail(String kind, String errMsg) {
                // On failure no timer starts; the button returns to its initial label and can be
                // tapped again.
                userTvSend.setEnabled(true);
                userTvSend.setText(R.string.wellebex_user_forpsw_sms_getsms_btn);
            }
        });
    }

    /**
     * 获取语音验证码
     */
    private void getVoiceCode() {
        // On success the voice link is disabled and greyed, and a hint view is appended into
        // userVoiceCodeContainer; on failure only the dialog is dismissed.
        mParent.showProgressDialog(mParent);
        UserCenterRequestManager.findBackPasswordVoiceCodeRes(mParent, phoneNumber, new IHttpRequestListener<Boolean>() {
            @Override
            public void onSuccess(Boolean data, List<Boolean> dataList, String html) {
                mParent.cancelProgressDialog();
                userTvVoiceCode.setEnabled(false);
                userTvVoiceCode.setTextColor(getResources().getColor(R.color.wellebex_app_color_54_black));
                View dialogView = mParent.getLayoutInflater().inflate(R.layout.wellebex_include_user_common_voice_code_v1, null);

                // The hotline from dynamic config replaces the layout's text only when it is
                // non-blank.
                String feeHotlineConfig = DynamicConfigUtil.getSysConfig("other", "3", "voiceVerificationPhone");
                if (!Handler_String.isBlank(feeHotlineConfig)) {
                    ((TextView) dialogView.findViewById(R.id.feeHotlineTv)).setText(feeHotlineConfig);
                }

                dialogView.findViewById(R.id.patCardValidDialogTvPhone).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The first tap fetches the list; once mAdapter exists, taps reuse it.
                        if (mAdapter == null) {
                            getCallPhoneList();
                        } else {
                            new MaterialDialog.Builder(mParent).theme(Theme.LIGHT)
                                    .adapter(mAdapter, null).show();
                        }
                    }
                });
                userVoiceCodeContainer.addView(dialogView);
            }

            @Override
            public void onFail(String kind, String errMsg) {
                mParent.cancelProgressDialog();
            }
        });
    }

    /**
     * 客服电话列表
     */
    public void getCallPhoneList() {
        // A null or empty list shows a toast and leaves mAdapter null, so the next tap fetches
        // again.
        mParent.showProgressDialog(mParent);
        SystemRequestManager.getCallPhoneListRes(mParent, new IHttpRequestListener<CallPhoneMsgRes>() {
            @Override
            public void onSuccess(CallPhoneMsgRes data, List<CallPhoneMsgRes> dataList, String html) {
                mParent.cancelProgressDialog();
                if (!Handler_Verify.isListTNull(dataList)) {
                    mAdapter = new ListViewDataAdapter<>(new ViewHolderCreator<CallPhoneMsgRes>() {
                        @Override
                        public ViewHolderBase<CallPhoneMsgRes> createViewHolder(int position) {
                            return new CallPhoneListViewHolder();
                        }
                    });
                    mAdapter.addDataList(dataList);
                    new MaterialDialog.Builder(mParent).theme(Theme.LIGHT)
                            .adapter(mAdapter, null).show();
                } else {
                    ToastUtil.showCustomToast(mParent, R.string.wellebex_callphone_no_phone_toast);
                }

            }

            @Override
            public void onFail(String kind, String errMsg) {
                mParent.cancelProgressDialog();
            }
        });
    }

    /**
     * 首先检验验证码是否合法
     * 若合法就进行下一步——检查是否维护过就诊人
     */
    private void doForPswEvent() {
        // Blank input shows a toast and refocuses the field without any request.
        smsCode = userEtSms.getText().toString().trim();
        if (Handler_String.isBlank(smsCode)) {
            ToastUtil.showCustomToast(mParent, R.string.wellebex_user_forpsw_sms_no_sms_toast);
            userEtSms.requestFocus();
        } else {
            mParent.showProgressDialog(mParent);
            // On success the progress dialog stays open; checkSecurity dismisses it after the
            // second request.
            UserCenterRequestManager.checkForPswSmsRes(mParent, phoneNumber, smsCode, new IHttpRequestListener<Boolean>() {
                @Override
                public void onSuccess(Boolean data, List<Boolean> dataList, String html) {
                    checkSecurity();
                }

                @Override
                public void onFail(String kind, String errMsg) {
                    mParent.cancelProgressDialog();
                }
            });
        }
    }

    /**
     * 检查手机号是否维护过就诊人，并进入对应流程
     */
    private void checkSecurity() {
        // A null result dismisses the dialog and leaves the user on this screen with no message.
        UserCenterRequestManager.checkHasPatientRes(mParent, phoneNumber, new IHttpRequestListener<UserResultRes>() {
            @Override
            public void onSuccess(UserResultRes data, List<UserResultRes> dataList, String html) {
                mParent.cancelProgressDialog();
                if (data != null) {
                    BaseJSONObject param = new BaseJSONObject();
                    param.put("userForPswPhoneNum", phoneNumber);
                    param.put("userForPswSmsCode", smsCode);
                    //表示在平台维护过就诊人，进入就诊人流程，若没有维护过，则直接进入修改密码流程
                    String s = data.isFlag() ? UserCenterActionContants.ACTION_USER_FORPAT_V1.val() : UserCenterActionContants.ACTION_USER_FORMODIFYPSW_V1.val();
                    mParent.openNewActivityForResult(s,
                            1001, param);
                }
            }

            @Override
            public void onFail(String kind, String errMsg) {
                mParent.cancelProgressDialog();
            }
        });
    }

    /**
     * 短信发送计时器
     */
    private class MyCount extends CountDownTimer {
        public MyCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            userTvSend.setEnabled(true);
            userTvSend.setText(R.string.wellebex_user_forpsw_sms_regetsms_btn);
            SharedPreferencesUtil.clearXmlDataByKey("userForPswSmsTime");
            SharedPreferencesUtil.clearXmlDataByKey("userForPswPhone");
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Seconds come from integer division, so 40 001 ms shows 40. If formatting throws,
            // plain text without the colour span is shown.
            try {
                String userSendStr = getString(R.string.wellebex_user_forpsw_sms_count_down_btn, millisUntilFinished / 1000);
                SpannableString userSendLabel = new SpannableString(userSendStr);
                userSendLabel.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.wellebex_app_color_54_black)), 0, userSendStr.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                userTvSend.setText(userSendLabel);
            } catch (Exception e) {
                userTvSend.setText("重新发送" + millisUntilFinished / 1000);
            }
        }
    }

    /**
     * 计算距离上次发送还需等待的时间，已超过间隔则返回0
     *
     * @param lastTime 时间
     * @param interval 间隔
     */
    private long getIntervalTimeMin(long lastTime, int interval) {
        // Uses the device clock, like the stored send time. The result is the remaining
        // milliseconds plus one, or 0 once the interval has passed.
        long currentMills = System.currentTimeMillis();
        long intervalTime = currentMills - lastTime;
        if (intervalTime >= interval) {
            return 0;
        } else {
            return interval - intervalTime + 1;
        }
    }

    @Override
    public void onDestroy() {
        // Cancelling stops further ticks and onFinish from touching this fragment's views after it
        // is destroyed.
        if (mc != null) {
            mc.cancel();
        }
        super.onDestroy();
    }
}
