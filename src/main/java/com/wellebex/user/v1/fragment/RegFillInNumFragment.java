/*
 * First registration step: it takes a phone number and an optional invite code, checks the number
 * locally, checks any invite code with the server, asks whether the number is already registered,
 * and only then passes the phone and invite code to the host through IUserRegisterListener. The
 * bundle keys it writes are the ones RegCheckCodeFragment reads. The registration protocol URL is
 * cached in SharedPreferences under userRegProtocol and in regProtocol: a cached URL is refreshed
 * quietly at start, a missing one is fetched with a progress dialog on tap, and either way it is
 * opened in the protocol activity. Two icons open fixed information dialogs.
 */
package com.wellebex.user.v1.fragment;

import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import com.wellebex.R;
import com.wellebex.abs.param.BaseJSONObject;
import com.wellebex.base.annotation.InjectView;
import com.wellebex.base.fragment.WellebexBaseFragment;
import com.wellebex.base.util.SharedPreferencesUtil;
import com.wellebex.base.util.ToastUtil;
import com.wellebex.bridge.contants.UserCenterActionContants;
import com.wellebex.core.listener.OnClickEffectiveListener;
import com.wellebex.core.util.Handler_String;
import com.wellebex.core.util.Handler_Verify;
import com.wellebex.net.listener.IHttpRequestListener;
import com.wellebex.netbus.v1.config.DynamicConfigUtil;
import com.wellebex.netbus.v1.request.UserCenterRequestManager;
import com.wellebex.netbus.v1.response.user.UserRegProRes;
import com.wellebex.netbus.v1.response.user.UserResultRes;
import com.wellebex.ui.edittext.CustomEditText;
import com.wellebex.ui.materialdialogs.MaterialDialog;
import com.wellebex.ui.materialdialogs.Theme;
import com.wellebex.user.v1.listener.IUserRegisterListener;

import java.util.List;

/**
 * 第一步界面
 * 输入手机号码，以及推荐人
 */
public class RegFillInNumFragment extends WellebexBaseFragment {
    /**
     * 输入的手机注册号
     */
    private String phoneNumber;
    /**
     * 输入的手机注册号
     */
    @InjectView
    private CustomEditText userEtPhone;
    /**
     * 开户协议按钮
     */
    @InjectView
    private TextView userTvDeal;
    /**
     * 提示按钮，点击弹出提示信息
     */
    @InjectView
    private View userIvNotice;
    /**
     * 下一步按钮
     */
    @InjectView
    private View userBtnNext;
    /**
     * 温馨提示,点击按钮提示推荐人信息
     */
    @InjectView
    private View userIvInviteNotice;
    /**
     * 输入的推荐人
     */
    @InjectView
    private CustomEditText userEtInviteCode;
    /**
     * 注册协议的链接地址
     */
    private String regProtocol;
    @Override
    protected int getLayoutId() {
        return R.layout.wellebex_fragment_user_register_phone_v1;
    }

    @Override
    protected void initLayout() {
        // The phone hint from dynamic config is used only when it is non-blank; otherwise the
        // layout's hint stays.
        String userPhoneHint = DynamicConfigUtil.getSysConfig("register",
                "3", "reminderInputPhone");
        if(!Handler_String.isBlank(userPhoneHint)){
            userEtPhone.setHint(userPhoneHint);
        }
        SpannableString userRegDealLabel = new SpannableString(userTvDeal.getText());
        // Colours the label from character index 6 to its end; the label text must be at least six
        // characters long or setSpan throws.
        userRegDealLabel.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.wellebex_user_navibtn_color)), 6,
                userTvDeal.getText().length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        userTvDeal.setText(userRegDealLabel);
        // With a cached URL, a background refresh keeps it current for later taps; with none, no
        // request is made until the user taps the label.
        regProtocol = SharedPreferencesUtil.getXmlStringData("userRegProtocol");
        if (!Handler_String.isBlank(regProtocol)) {
            updateRegPotocol(true);
        }
        userEtPhone.requestFocus();
        userTvDeal.setOnClickListener(viewOnClickListener);
        userBtnNext.setOnClickListener(viewOnClickListener);
        userIvNotice.setOnClickListener(viewOnClickListener);
        userIvInviteNotice.setOnClickListener(viewOnClickListener);
    }

    OnClickEffectiveListener viewOnClickListener = new OnClickEffectiveListener() {

        @Override
        public void onClickEffective(View v) {
            // A known URL opens at once; otherwise it is fetched with a progress dialog and opened
            // on success.
            if (v.getId() == R.id.userTvDeal) {
                if (!Handler_String.isBlank(regProtocol)) {
                    openRegPotocolActivity(regProtocol);
                } else {
                    updateRegPotocol(false);
                }
            } else if (v.getId() == R.id.userBtnNext) {
                doNextStepEvent();
            } else if (v.getId() == R.id.userIvNotice) {
                new MaterialDialog.Builder(mParent)
                        .theme(Theme.LIGHT)
                        .title(R.string.wellebex_user_name_dialog_title)
                        .content(R.string.wellebex_user_name_dialog_content)
                        .positiveText(R.string.wellebex_user_name_dialog_btn)
                        .positiveColor(getResources().getColor(R.color.wellebex_user_name_positive_color))
                        .show();
            } else if (v.getId() == R.id.userIvInviteNotice) {
                new MaterialDialog.Builder(mParent)
                        .theme(Theme.LIGHT)
                        .title(R.string.wellebex_user_invite_dialog_title)
                        .content(R.string.wellebex_user_invite_dialog_content)
                        .positiveText(R.string.wellebex_user_name_dialog_btn)
                        .positiveColor(getResources().getColor(R.color.wellebex_user_name_positive_color))
                        .show();
            }
        }
    };

    private void openRegPotocolActivity(String potocolUrl) {
        BaseJSONObject param = new BaseJSONObject();
        param.put("userRegProtocol", potocolUrl);
        mParent.openNewActivity(UserCenterActionContants.ACTION_USER_PROTOCOL_V1.val(), param);
    }

    /**
     * With isBackGround true there is no progress dialog, toast or navigation, and only the cache
     * and regProtocol are updated.
     */
    private void updateRegPotocol(final boolean isBackGround) {
        if (!isBackGround) {
            mParent.showProgressDialog(mParent);
        }
        UserCenterRequestManager.getUserRegisterProRes(mParent,
                new IHttpRequestListener<UserRegProRes>() {
                    @Override
                    public void onSuccess(UserRegProRes data, List<UserRegProRes> dataList, String html) {
                        if (!isBackGround) {
                            mParent.cancelProgressDialog();
                        }
                        // A null response or blank URL leaves the earlier cached URL untouched.
                        if (data != null && !Handler_String.isBlank(data.getUrl())) {
                            SharedPreferencesUtil.setData("userRegProtocol", data.getUrl());
                            regProtocol = data.getUrl();
                            if (!isBackGround) {
                                openRegPotocolActivity(data.getUrl());
                            }
                        } else {
                            if (!isBackGround) {
                                ToastUtil.showCustomToast(mParent, R.string.wellebex_user_reg_phone_no_protocol_toast);
                            }
                        }
                    }

                    @Override
                    public void onFail(String kind, String errMsg) {
                        // Failure is silent apart from dismissing the progress dialog when one was
                        // shown.
                        if (!isBackGround) {
                            mParent.cancelProgressDialog();
                        }
                    }
                });
    }



    private void doNextStepEvent() {
        // The trimmed number is kept in phoneNumber because transmitPhoneNum and openCheckCode
        // read it later.
        phoneNumber = userEtPhone.getText().toString().trim();
        if (!isPhoneNumCorrect(phoneNumber)) {
            userEtPhone.requestFocus();
        } else {
            String inviteCode = userEtInviteCode.getText().toString();
            // Empty text skips the server check and passes a null invite code; text that is
            // non-blank with a length of 10 or less before trimming is checked after trimming,
            // e.g. "ABC123"; whitespace-only or longer text gets the wrong-code toast.
            if (Handler_String.isEmpty(inviteCode)) {
                transmitPhoneNum(null);
            } else if (!Handler_String.isBlank(inviteCode) && inviteCode.length() <= 10) {
                checkInviteCodeValidity(inviteCode.trim());
            } else {
                ToastUtil.showCustomToast(mParent, R.string.wellebex_user_reg_phone_wrong_code_toast);
            }
        }
    }

    /**
     * Shows the toast for the first failed check, either blank or not passing vaildPhone, and
     * returns true only when both checks pass.
     */
    private boolean isPhoneNumCorrect(String phoneNum) {
        boolean isCorrect = false;
        if (Handler_String.isBlank(phoneNum)) {
            ToastUtil.showCustomToast(mParent, R.string.wellebex_user_reg_phone_no_phone_toast);
        } else if (!Handler_Verify.vaildPhone(phoneNum)) {
            ToastUtil.showCustomToast(mParent, R.string.wellebex_user_reg_phone_wrong_phone_toast);
        } else {
            isCorrect = true;
        }
        return isCorrect;
    }

    private void checkInviteCodeValidity(final String inviteCode) {
        mParent.showProgressDialog(mParent);
        // Only success moves on; on failure the progress dialog is dismissed and the user stays on
        // this screen.
        UserCenterRequestManager.checkInviteCodeValidityRes(mParent, inviteCode, false,
                new IHttpRequestListener<Boolean>() {
                    @Override
                    public void onSuccess(Boolean data, List<Boolean> dataList, String html) {
                        mParent.cancelProgressDialog();
                        transmitPhoneNum(inviteCode);
                    }

                    @Override
                    public void onFail(String kind, String errMsg) {
                        mParent.cancelProgressDialog();
                    }
                });
    }

    /**
     * Runs after the phone and invite code checks; a response whose flag is set means the number
     * is taken and shows a toast, while a null response or an unset flag goes on to the code step.
     */
    private void transmitPhoneNum(final String inviteCode) {
        mParent.showProgressDialog(mParent);
        UserCenterRequestManager.phoneIsReged(mParent, phoneNumber,
                new IHttpRequestListener<UserResultRes>() {
                    @Override
                    public void onSuccess(UserResultRes data, List<UserResultRes> dataList, String html) {
                        mParent.cancelProgressDialog();
                        if (data != null && data.isFlag()) {
                            ToastUtil.showCustomToast(mParent, R.string.wellebex_user_reg_phone_reged_phone_toast);
                        } else {
                            openCheckCode(inviteCode);
                        }
                    }

                    @Override
                    public void onFail(String kind, String errMsg) {
                        mParent.cancelProgressDialog();
                    }
                });
    }

    /**
     * The host must implement IUserRegisterListener or nothing happens; a null invite code is put
     * in the bundle as null under userRegRecommend.
     */
    private void openCheckCode(String inviteCode) {
        if (mParent instanceof IUserRegisterListener) {
            Bundle param = new Bundle();
            param.putString("userRegPhoneNum", phoneNumber);
            param.putString("userRegRecommend", inviteCode);
            ((IUserRegisterListener) mParent).onDoRegisterEvent(param);
        }
    }
}
