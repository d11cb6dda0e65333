/*
 * Second step of changing the account phone number: it takes the new number and the account
 * password from the launching intent, sends an SMS code to that number and submits the code the
 * user types. The 60-second resend countdown is kept in shared preferences as the send time and
 * the number it was sent to. Reopening the screen within that minute for the same number therefore
 * resumes the countdown instead of sending again. On "next" the code is verified first, and only
 * then is the phone update sent with number, code and password. A voice-code option adds an inline
 * panel with a hotline and a call list fetched on demand, and the screen closes itself when the
 * user logs out.
 */
package com.wellebex.user.v1.activity;

import android.content.Intent;
import android.os.CountDownTimer;
import android.support.v7.widget.Toolbar;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.wellebex.R;
import com.wellebex.base.activity.WellebexBaseActivity;
import com.wellebex.base.annotation.InjectView;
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
import com.wellebex.netbus.v1.listener.IUserStatusListener;
import com.wellebex.netbus.v1.manager.WellebexUserManager;
import com.wellebex.netbus.v1.request.SystemRequestManager;
import com.wellebex.netbus.v1.request.UserRequestManager;
import com.wellebex.netbus.v1.response.menu.CallPhoneMsgRes;
import com.wellebex.ui.edittext.CustomEditText;
import com.wellebex.ui.materialdialogs.MaterialDialog;
import com.wellebex.ui.materialdialogs.Theme;

import java.util.List;

public class UserPhoneModifyChangeActivity extends WellebexBaseActivity implements IUserStatusListener {
    @InjectView
    private Toolbar wellebexToolBar;

    @InjectView
    private TextView userTvTip;

    @InjectView
    private CustomEditText userEtSms;

    @InjectView
    private TextView userTvSend;

    @InjectView
    private TextView userTvVoiceCode;

    @InjectView
    private View userBtnNext;

    @InjectView
    private LinearLayout userVoiceCodeContainer;

    /**
     * phoneNumber and password are read once in getInitData; smsCode is read from the input on
     * each "next" press and passed to both the check and the update request.
     */
    private String phoneNumber;
    private String smsCode;
    private String password;

    /**
     * The running countdown, replaced on each successful send and held so onDestroy can cancel it.
     */
    private MyCount mc;

    /**
     * Stays null until getCallPhoneList receives a non-empty list; after that, the call-list
     * dialog reuses it without another request.
     */
    private ListViewDataAdapter<CallPhoneMsgRes> mAdapter;

    /**
     * One listener serves all three clickable views and dispatches on the view id.
     */
    OnClickEffectiveListener viewOnClickListener = new OnClickEffectiveListener() {
        @Override
        public void onClickEffective(View v) {
            if (v.getId() == R.id.userTvSend) {
                //发短信
                sendSmsCode();

            } else if (v.getId() == R.id.userBtnNext) {
                //下一步
                checkPhoneSmsCode();
            } else if (v.getId() == R.id.userTvVoiceCode) {
                getVoiceCode();
            }
        }
    };

    @Override
    protected int getLayoutId() {
        return R.layout.wellebex_activity_user_phone_modify_change_v1;
    }

    @Override
    protected void initLayout() {
        setToolBar(wellebexToolBar);
        WellebexUserManager.getInstance().register(this);
        // Listeners are attached, and an SMS is sent, only when both extras are present; otherwise
        // the screen shows but its buttons do nothing.
        if (getInitData()) {
            initSendSmsBtn();
            userTvSend.setOnClickListener(viewOnClickListener);
            userBtnNext.setOnClickListener(viewOnClickListener);
            userTvVoiceCode.setOnClickListener(viewOnClickListener);
        }
    }

    /**
     * Returns true only when the intent exists and both the phone number and the password extras
     * are non-blank.
     */
    private boolean getInitData() {
        Intent intent = getIntent();
        if (intent != null) {
            phoneNumber = intent.getStringExtra("userPhoneModifyPhone");
            password = intent.getStringExtra("userPhoneModifyPassword");
            if (!Handler_String.isBlank(phoneNumber) && !Handler_String.isBlank(password)) {
                return true;
            }
        }
        return false;
    }

    private void initSendSmsBtn() {
        try {
            // The tip shows the target number; if formatting fails, it falls back to the same text
            // with an empty argument.
            String tip = getString(R.string.wellebex_user_phonemodify_change_tip_label, phoneNumber);
            userTvTip.setText(tip);
        } catch (Exception e) {
            userTvTip.setText(getString(R.string.wellebex_user_phonemodify_change_tip_label, ""));
        }

        // A stored time of 0 is treated as "no previous send", and the cached number tells which
        // phone that send was for.
        long lastTime = SharedPreferencesUtil.getXmlLongData("userPhoneModifySmsTime");
        String cacheNumber = SharedPreferencesUtil.getXmlStringData("userPhoneModifyPhone");
        long interval = 0;
        if (lastTime != 0) {
            // Example: a code sent 20 s ago gives 60000 − 20000 + 1 = 40001 ms left; one sent 60 s
            // or more ago gives 0.
            interval = getIntervalTimeMin(lastTime, 1000 * 60);
        }
        //判断一分钟则显示倒计时;或直接获取新验证码
        if (lastTime == 0 || cacheNumber == null
                || !phoneNumber.equals(cacheNumber) || interval == 0) {
            SharedPreferencesUtil.clearXmlDataByKey("userPhoneModifyPhone");
            SharedPreferencesUtil.clearXmlDataByKey("userPhoneModifySmsTime");
            sendSmsCode();
        } else {
            userTvSend.setEnabled(false);
            mc = new MyCount(interval, 1000);
            mc.start();
        }
    }

    /**
     * The button is disabled and shows a loading label while the request runs. On success, the
     * send time and number are stored and a 60 s countdown starts, and its onFinish re-enables the
     * button. On failure, the button is restored to its "get code" label.
     */
    private void sendSmsCode() {
        userEtSms.requestFocus();
        userTvSend.setEnabled(false);
        userTvSend.setText(R.string.wellebex_progress_loading_hint);
        UserRequestManager.getSmsForChangePhoneRes(this, phoneNumber, new IHttpRequestListener<Boolean>() {
            @Override
            public void onSuccess(Boolean data, List<Boolean> dataList, String html) {
                ToastUtil.showCustomToast(UserPhoneModifyChangeActivity.this, R.string.wellebex_user_phonemodify_change_send_suc_toast);
                // The stored time is taken when the response arrives, and initSendSmsBtn measures
                // the resend interval from it.
                SharedPreferencesUtil.setData("userPhoneModifySmsTime", System.currentTimeMillis());
                SharedPreferencesUtil.setData("userPhoneModifyPhone", phoneNumber);
                mc = new MyCount(60000, 1000);
                mc.start();
            }

            @Override
            public void onFail(String kind, String errMsg) {
                userTvSend.setEnabled(true);
                userTvSend.setText(R.string.wellebex_user_phonemodify_change_getsms_btn);
            }
        });
    }

    /**
     * On success, the voice-code button is disabled and greyed, and a panel is appended to the
     * container. A failure only closes the progress dialog.
     */
    private void getVoiceCode() {
        showProgressDialog(this);
        UserRequestManager.getVoiceCodeForChangePhoneRes(this, phoneNumber, new IHttpRequestListener<Boolean>() {
            @Override
            public void onSuccess(Boolean data, List<Boolean> dataList, String html) {
                cancelProgressDialog();
                userTvVoiceCode.setEnabled(false);
                userTvVoiceCode.setTextColor(getResources().getColor(R.color.wellebex_app_color_54_black));

                View dialogView = getLayoutInflater().inflate(R.layout.wellebex_include_user_common_voice_code_v1, null);
                // The hotline text is replaced only when the dynamic config gives a non-blank
                // value; otherwise the layout's own text stays.
                String feeHotlineConfig = DynamicConfigUtil.getSysConfig("other", "3", "voiceVerificationPhone");
                if (!Handler_String.isBlank(feeHotlineConfig)) {
                    TextView tv = (TextView) dialogView.findViewById(R.id.feeHotlineTv);
                    tv.setText(feeHotlineConfig);
                }

                // The first tap fetches the call list; later taps reuse the adapter built from the
                // first non-empty result.
                dialogView.findViewById(R.id.patCardValidDialogTvPhone).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (mAdapter == null) {
                            getCallPhoneList();
                        } else {
                            new MaterialDialog.Builder(UserPhoneModifyChangeActivity.this)
                                    .theme(Theme.LIGHT)
                                    .adapter(mAdapter, null)
                                    .show();
                        }
                    }
                });
                userVoiceCodeContainer.addView(dialogView);
            }

            @Override
            public void onFail(String kind, String errMsg) {
                cancelProgressDialog();
            }
        });
    }

    /**
     * Builds an adapter with one CallPhoneListViewHolder per row and shows it in a light dialog. A
     * null or empty list shows a toast and leaves mAdapter null, so the next tap requests again.
     */
    public void getCallPhoneList() {
        showProgressDialog(this);
        SystemRequestManager.getCallPhoneListRes(this, new IHttpRequestListener<CallPhoneMsgRes>() {
            @Override
            public void onSuccess(CallPhoneMsgRes data, List<CallPhoneMsgRes> dataList, String html) {
                cancelProgressDialog();
                if (!Handler_Verify.isListTNull(dataList)) {
                    mAdapter = new ListViewDataAdapter<CallPhoneMsgRes>(new ViewHolderCreator<CallPhoneMsgRes>() {
                        @Override
                        public ViewHolderBase<CallPhoneMsgRes> createViewHolder(int position) {
                            return new CallPhoneListViewHolder();
                        }
                    });
                    mAdapter.addDataList(dataList);
                    new MaterialDialog.Builder(UserPhoneModifyChangeActivity.this)
                            .theme(Theme.LIGHT)
                            .adapter(mAdapter, null)
                            .show();
                } else {
                    ToastUtil.showCustomToast(UserPhoneModifyChangeActivity.this, R.string.wellebex_callphone_no_phone_toast);
                }
            }

            @Override
            public void onFail(String kind, String errMsg) {
                cancelProgressDialog();
            }
        });
    }

    /**
     * A blank code only shows a toast and refocuses the input. Otherwise the check and the update
     * run in a chain, and the progress dialog stays open across both until either one fails or the
     * update succeeds.
     */
    private void checkPhoneSmsCode() {
        smsCode = userEtSms.getText().toString().trim();
        if (Handler_String.isBlank(smsCode)) {
            ToastUtil.showCustomToast(this, R.string.wellebex_user_phonemodify_change_no_sms_toast);
            userEtSms.requestFocus();
        } else {
            showProgressDialog(this);
            UserRequestManager.checkSmsCodeForChangePhoneRes(this, phoneNumber, smsCode, new IHttpRequestListener<Boolean>() {
                @Override
                public void onSuccess(Boolean data, List<Boolean> dataList, String html) {
                    //更换手机号
                    UserRequestManager.updateUserPhoneRes(UserPhoneModifyChangeActivity.this, phoneNumber, smsCode, password, new IHttpRequestListener<Boolean>() {
                        @Override
                        public void onSuccess(Boolean data, List<Boolean> dataList, String html) {
                            cancelProgressDialog();
                            ToastUtil.showCustomToast(UserPhoneModifyChangeActivity.this, R.string.wellebex_user_phonemodify_change_success_toast);
                            // After a successful change the login screen is opened and the locally
                            // stored user info is cleared.
                            openLoginActivity();
                            WellebexUserManager.clearUserInfo();

                        }

                        @Override
                        public void onFail(String kind, String errMsg) {
                            cancelProgressDialog();
                        }
                    });
                }

                @Override
                public void onFail(String kind, String errMsg) {
                    cancelProgressDialog();
                }
            });
        }
    }

    /**
     * @return 毫秒  距离上次触发的时间 为0时 说明需要重新发送
     */
    private long getIntervalTimeMin(long lastTime, int intervalTimeM) {
        // Returns the milliseconds left in the interval plus one, or 0 once the interval has
        // passed. If the clock has moved back before lastTime, timeLong is negative and the result
        // exceeds the interval.
        long timeLong = System.currentTimeMillis() - lastTime;
        return timeLong >= intervalTimeM ? 0 : intervalTimeM - timeLong + 1;
    }

    @Override
    public void onUserLogin() {

    }

    @Override
    public void onUserLogout() {
        finish();
    }

    //*****************************[ 60秒倒计时]**************************//

    private class MyCount extends CountDownTimer {
        public MyCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {  //结束
            userTvSend.setEnabled(true);
            userTvSend.setText(R.string.wellebex_user_phonemodify_change_regetsms_btn);
            SharedPreferencesUtil.clearXmlDataByKey("userPhoneModifySmsTime");
            SharedPreferencesUtil.clearXmlDataByKey("userPhoneModifyPhone");
        }

        @Override
        public void onTick(long millisUntilFinished) { //每次触发
            try {
                // Shows whole seconds left, truncated (40001 ms shows 40), and colours the whole
                // label; if formatting fails, a plain literal label is used instead.
                String userSendStr = getString(R.string.wellebex_user_phonemodify_change_count_down_btn, millisUntilFinished / 1000);
                SpannableString userSendLabel = new SpannableString(userSendStr);
                userSendLabel.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.wellebex_app_color_54_black)), 0, userSendStr.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                userTvSend.setText(userSendLabel);
            } catch (Exception e) {
                userTvSend.setText("重新发送" + millisUntilFinished / 1000);
            }
        }

    }

    /**
     * 界面销毁时 关闭倒计时
     */
    @Override
    protected void onDestroy() {
        // Cancelling stops ticks from touching views after destruction. If the timer had not
        // finished, the stored keys remain, so reopening the screen resumes the countdown.
        if (mc != null) {
            mc.cancel();
        }
        WellebexUserManager.getInstance().unRegister(this);
        super.onDestroy();
    }
}
