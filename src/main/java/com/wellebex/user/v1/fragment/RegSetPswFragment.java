/*
 * Registration step where the user enters and confirms a password. Phone number, SMS code and
 * optional invite code come from the fragment arguments and are sent with the password in one
 * registration request. If the response carries an auto-login token, the code exchanges it for
 * access and refresh tokens, stores them, then fetches and saves the user profile. Each path after
 * a successful registration ends in gotoNextStep, which passes phone and password to the host
 * activity. The progress dialog opened before the request is cancelled on every one of these
 * paths, and also on registration failure.
 */
package com.wellebex.user.v1.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.wellebex.R;
import com.wellebex.base.annotation.InjectView;
import com.wellebex.base.fragment.WellebexBaseFragment;
import com.wellebex.base.util.ToastUtil;
import com.wellebex.core.app.Ioc;
import com.wellebex.core.listener.OnClickEffectiveListener;
import com.wellebex.core.util.Handler_String;
import com.wellebex.net.listener.IHttpRequestListener;
import com.wellebex.netbus.v1.entity.UserInfoEntity;
import com.wellebex.netbus.v1.manager.WellebexUserManager;
import com.wellebex.netbus.v1.request.UserCenterRequestManager;
import com.wellebex.netbus.v1.request.UserRequestManager;
import com.wellebex.netbus.v1.response.user.UserAccessTokenRes;
import com.wellebex.netbus.v1.response.user.UserInfoRes;
import com.wellebex.netbus.v1.response.user.UserResetPswRes;
import com.wellebex.ui.edittext.CustomEditText;
import com.wellebex.user.v1.listener.IUserRegisterListener;

import java.util.List;

/**
 * 实现功能：注册设置密码界面类
 */
public class RegSetPswFragment extends WellebexBaseFragment {
    @InjectView
    private CustomEditText userEtPsw;
    @InjectView
    private CustomEditText userEtConfirmPsw;
    @InjectView
    private View userBtnFin;
    private String phoneNum;
    private String smsCode;
    private String userPsw;
    private String inviteCode;

    /**
     * Only the finish button's id triggers registration; other ids routed here are ignored.
     */
    OnClickEffectiveListener viewOnClickListener = new OnClickEffectiveListener() {
        @Override
        public void onClickEffective(View v) {
            if (v.getId() == R.id.userBtnFin) {
                doRegistener();
            }
        }
    };

    @Override
    protected int getLayoutId() {
        return R.layout.wellebex_fragment_user_register_psw_v1;
    }

    @Override
    protected void initLayout() {
        // The finish button is wired only when phone and SMS code both arrived in the arguments;
        // without them a tap does nothing, since registration cannot be sent.
        if (getInitData()) {
            userBtnFin.setOnClickListener(viewOnClickListener);
        }
        userEtPsw.requestFocus();
    }

    /**
     * Fills the request fields from the arguments and returns true only when phone and SMS code
     * are non-blank; the invite code is not checked and may be null.
     */
    private boolean getInitData() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            phoneNum = bundle.getString("userRegPhoneNum");
            smsCode = bundle.getString("userRegSmsCode");
            inviteCode = bundle.getString("userRegRecommend");
            if (!Handler_String.isBlank(phoneNum) && !Handler_String.isBlank(smsCode)) {
                return true;
            }
        }
        return false;
    }

    private void doRegistener() {
        // Both entries are trimmed before comparison, so " abc " and "abc" count as matching and
        // "abc" is what gets registered.
        String psw = userEtPsw.getText().toString().trim();
        String confirmPsw = userEtConfirmPsw.getText().toString().trim();
        if (isInputCorrect(psw, confirmPsw)) {
            // Kept in a field because gotoNextStep reads it later from the asynchronous callbacks.
            userPsw = psw;
            mParent.showProgressDialog(mParent);
            UserCenterRequestManager.userRegisterRes(mParent, phoneNum, userPsw, smsCode, inviteCode, new IHttpRequestListener<UserResetPswRes>() {
                @Override
                public void onSuccess(UserResetPswRes data, List<UserResetPswRes> dataList, String html) {
                    // getCurrentFocus can return null when no view holds focus, so hiding the
                    // keyboard is wrapped and any exception is only logged, letting the flow
                    // continue.
                    try {
                        InputMethodManager imm = (InputMethodManager) mParent.getSystemService(Context.INPUT_METHOD_SERVICE);
                        if (imm.isActive()) {
                            imm.hideSoftInputFromWindow(mParent.getCurrentFocus().getWindowToken(), 0);
                        }
                    } catch (Exception ex) {
                        Ioc.getIoc().getLogger().e(ex);
                    }
                    // With a token the dialog stays open through auto-login and profile loading;
                    // without one the step ends here, with no login.
                    if (data != null && data.getAutoLoginToken() != null) {
                        autoLogin(data.getAutoLoginToken());
                    } else {
                        mParent.cancelProgressDialog();
                        gotoNextStep();
                    }
                }

                @Override
                public void onFail(String kind, String errMsg) {
                    // On registration failure the user stays on this screen and can retry; nothing
                    // is stored.
                    mParent.cancelProgressDialog();
                    ToastUtil.showCustomToast(mParent, errMsg);
                }
            });
        }
    }

    /**
     * Auto-login failure does not block registration: both a null token response and a failed
     * request close the dialog and move on without a session.
     */
    private void autoLogin(String autoLoginToken) {
        UserRequestManager.getAutoLoginAccessTokenRes(mParent, phoneNum, autoLoginToken, new IHttpRequestListener<UserAccessTokenRes>() {
            @Override
            public void onSuccess(UserAccessTokenRes data, List<UserAccessTokenRes> dataList, String html) {
                if (data == null) {
                    mParent.cancelProgressDialog();
                    gotoNextStep();
                } else {
                    getUserInfo(data.getAccess_token(), data.getRefresh_token());
                }
            }

            @Override
            public void onFail(String kind, String errMsg) {
                mParent.cancelProgressDialog();
                gotoNextStep();
            }
        });
    }

    /**
     * Tokens are stored before the profile request; if that request fails or returns no data, the
     * callback clears them with setUserToken(null, null) so they are not left stored without a
     * profile.
     */
    private void getUserInfo(String accessToken, String refreshToken) {
        WellebexUserManager.setUserToken(accessToken, refreshToken);
        UserRequestManager.getUserInfoRes(mParent, new IUserInfoCallBack(accessToken, refreshToken));
    }

    /**
     * Hands phone and password to the host under "userRegPhoneNum" and "userRegPsw", the keys
     * RegSucFragment reads; if the host does not implement IUserRegisterListener, nothing happens.
     */
    private void gotoNextStep() {
        if (mParent instanceof IUserRegisterListener) {
            Bundle param = new Bundle();
            param.putString("userRegPhoneNum", phoneNum);
            param.putString("userRegPsw", userPsw);
            ((IUserRegisterListener) mParent).onDoRegisterEvent(param);
        }
    }

    /**
     * Checks run in order: empty password, empty confirmation, mismatch. The first failure picks
     * the toast text and the field to focus, so only one toast shows. toastSource keeps 0 only
     * when all checks pass, and then no toast is shown.
     */
    private boolean isInputCorrect(String psw, String confirmPsw) {
        boolean isCorrect = false;
        int toastSource = 0;
        if (Handler_String.isBlank(psw)) {
            toastSource = R.string.wellebex_user_reg_psw_no_psw_toast;
            userEtPsw.requestFocus();
        } else if (Handler_String.isBlank(confirmPsw)) {
            toastSource = R.string.wellebex_user_reg_psw_no_confirm_toast;
            userEtConfirmPsw.requestFocus();
        } else if (!psw.equals(confirmPsw)) {
            toastSource = R.string.wellebex_user_reg_psw_no_fit_toast;
            userEtConfirmPsw.requestFocus();
        } else {
            isCorrect = true;
        }
        if (!isCorrect) {
            ToastUtil.showCustomToast(mParent, toastSource);
        }
        return isCorrect;
    }

    /**
     * Carries the tokens so they can be written into the saved UserInfoEntity together with the
     * profile fields from the response.
     */
    private class IUserInfoCallBack implements IHttpRequestListener<UserInfoRes> {
        private String accessToken;
        private String refreshToken;

        private IUserInfoCallBack(String accessToken, String refreshToken) {
            this.accessToken = accessToken;
            this.refreshToken = refreshToken;
        }

        @Override
        public void onSuccess(UserInfoRes data, List<UserInfoRes> dataList, String html) {
            // The dialog is closed first so it is gone on both branches before control passes to
            // the next step.
            mParent.cancelProgressDialog();
            if (data == null) {
                WellebexUserManager.setUserToken(null, null);
                gotoNextStep();
            } else {
                UserInfoEntity userInfo = new UserInfoEntity();
                userInfo.setToken(accessToken);
                userInfo.setRefreshToken(refreshToken);
                userInfo.setUsId(data.getUsId());
                userInfo.setPhoneNo(data.getPhoneNo());
                userInfo.setNickName(data.getNickName());
                userInfo.setHeadPhoto(data.getHeadPhoto());
                WellebexUserManager.setUserInfo(userInfo);
                gotoNextStep();
            }
        }

        @Override
        public void onFail(String kind, String errMsg) {
            WellebexUserManager.setUserToken(null, null);
            mParent.cancelProgressDialog();
            gotoNextStep();
        }
    }
}
