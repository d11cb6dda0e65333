/*
 * Signs a user in with a phone number and password, using two requests. The first is a password
 * grant that returns access and refresh tokens. The second fetches the user's info, which is
 * stored in WellebexUserManager as a UserInfoEntity together with those tokens. The input fields
 * are prefilled from intent extras or from the phone number saved in shared preferences, and the
 * input is checked locally before any request is sent. As a registered IUserStatusListener,
 * onUserLogin either returns RESULT_OK to the caller or opens the forward action passed in the
 * intent, then finishes; one progress dialog spans both requests.
 */
package com.wellebex.user.v1.activity;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.wellebex.R;
import com.wellebex.abs.param.BaseJSONObject;
import com.wellebex.base.activity.WellebexBaseActivity;
import com.wellebex.base.annotation.InjectView;
import com.wellebex.base.util.ToastUtil;
import com.wellebex.bridge.contants.UserCenterActionContants;
import com.wellebex.core.app.Ioc;
import com.wellebex.core.listener.OnClickEffectiveListener;
import com.wellebex.core.util.Handler_String;
import com.wellebex.core.util.Handler_Verify;
import com.wellebex.net.listener.IHttpRequestListener;
import com.wellebex.netbus.v1.config.DynamicConfigUtil;
import com.wellebex.netbus.v1.entity.UserInfoEntity;
import com.wellebex.netbus.v1.listener.IUserStatusListener;
import com.wellebex.netbus.v1.manager.WellebexUserManager;
import com.wellebex.netbus.v1.request.UserRequestManager;
import com.wellebex.netbus.v1.response.user.UserAccessTokenRes;
import com.wellebex.netbus.v1.response.user.UserInfoRes;
import com.wellebex.ui.edittext.CustomEditText;
import com.wellebex.ui.materialdialogs.MaterialDialog;
import com.wellebex.ui.materialdialogs.Theme;

import java.util.List;

public class UserLoginActivity extends WellebexBaseActivity implements IUserStatusListener {
    
    @InjectView
    private CustomEditText userTvName;
    @InjectView
    private CustomEditText userTvPsw;
    @InjectView
    private View userIvNotice;
    @InjectView
    private View userBtnLogin;
    @InjectView
    private View userBtnReg;
    @InjectView
    private View userBtnFor;
    @InjectView
    private Toolbar wellebexToolBar;
    
    /**
     * Action name from the "userLoginForward" extra. When it is set, onUserLogin opens this action
     * instead of returning a result.
     */
    private String forwardAction = null;

    @Override
    protected int getLayoutId() {
        return R.layout.wellebex_activity_user_login_v1;
    }

    @Override
    protected void initLayout() {
        setToolBar(wellebexToolBar);
        WellebexUserManager.getInstance().register(this);
        initUserNameEdit();
        userBtnLogin.setOnClickListener(viewOnClickListener);
        userBtnReg.setOnClickListener(viewOnClickListener);
        userBtnFor.setOnClickListener(viewOnClickListener);
        userIvNotice.setOnClickListener(viewOnClickListener);
    }

    /**
     * 初始化输入框
     */
    private void initUserNameEdit() {
        // 获取配置
        String userPhoneHint = DynamicConfigUtil.getSysConfig("register","3","reminderInputPhone");
        // The configured hint replaces the layout's hint only when it is non-blank.
        if(!Handler_String.isBlank(userPhoneHint)){
            userTvName.setHint(userPhoneHint);
        }
        // Any exception while reading extras or preferences is logged, and the fields keep
        // whatever they had.
        try {
            // 获取缓存信息
            String userName = null;
            String userPsw = null;
            Intent intent = getIntent();
            if (intent != null) {
                userName = intent.getStringExtra("userLoginName");
                userPsw = intent.getStringExtra("userLoginPsw");
                // Intent values win; the saved phone in "wellebexUser" is used only when no name
                // was passed in.
                forwardAction = intent.getStringExtra("userLoginForward");
            }
            
            if (Handler_String.isBlank(userName)) {
                userName = getSharedPreferences("wellebexUser", MODE_PRIVATE).getString("wellebexUserPhone", null);
            }
            // Focus goes to the first thing still missing: the name field when there is no name,
            // the password field when there is a name but no password, and the login button when
            // both are present.
            if(Handler_String.isBlank(userName)){
                userTvName.requestFocus();
            }else{
                if (Handler_String.isBlank(userPsw)) {
                    userTvPsw.requestFocus();
                }else{
                    userBtnLogin.requestFocus();
                }
            }
            userTvName.setText(userName);
            userTvPsw.setText(userPsw);
        } catch (Exception ex) {
            Ioc.getIoc().getLogger().e(ex);
        }
    }

    OnClickEffectiveListener viewOnClickListener = new OnClickEffectiveListener() {
        @Override
        public void onClickEffective(View v) {
            if (v.getId() == R.id.userBtnLogin) {
                userLogin();
            } else if (v.getId() == R.id.userBtnReg) {
                openNewActivity(UserCenterActionContants.ACTION_USER_REGISTER_V1.val());
            } else if (v.getId() == R.id.userBtnFor) {
                // Forgot-password clears the typed password and passes the current name to the
                // next screen under "userLoginName".
                userTvPsw.setText("");
                BaseJSONObject bundle = new BaseJSONObject();
                bundle.put("userLoginName", userTvName.getText().toString());
                openNewActivity(UserCenterActionContants.ACTION_USER_FORPSW_V1.val(), bundle);
            } else if (v.getId() == R.id.userIvNotice) {
                // The notice icon only shows an information dialog with one positive button; no
                // callback is attached.
                new MaterialDialog.Builder(UserLoginActivity.this).theme(Theme.LIGHT).title(R.string.wellebex_user_name_dialog_title)
                        .content(R.string.wellebex_user_name_dialog_content).positiveText(R.string.wellebex_user_name_dialog_btn)
                        .positiveColor(getResources().getColor(R.color.wellebex_user_name_positive_color))
                        .show();
            }
        }
    };

    /**
     * 执行登录操作
     */
    private void userLogin() {
        String userName = userTvName.getText().toString();
        String userPsw = userTvPsw.getText().toString();
        // Nothing is sent when validation fails, because isInputCorrect has already picked the
        // toast and moved focus.
        if (isInputCorrect(userName, userPsw)) {
            showProgressDialog(UserLoginActivity.this);
            // 获取AccessToken
            UserRequestManager.getPasswordAccessTokenRes(UserLoginActivity.this, userName, userPsw, new IHttpRequestListener<UserAccessTokenRes>() {
                @Override
                public void onSuccess(UserAccessTokenRes data, List<UserAccessTokenRes> dataList, String html) {
                    // A null token response ends the flow with only the dialog dismissed.
                    // Otherwise the dialog stays open through getUserInfo and is closed by
                    // IUserInfoCallBack.
                    if (data == null) {
                        cancelProgressDialog();
                    } else {
                        getUserInfo(data.getAccess_token(), data.getRefresh_token());
                    }
                }

                @Override
                public void onFail(String kind, String errMsg) {
                    cancelProgressDialog();
                }
            });
        }

    }

    /**
     * 获取用户信息
     * 
     * @param accessToken
     *            用户token
     */
    private void getUserInfo(String accessToken, String refreshToken) {
        // The tokens are stored on WellebexUserManager before the info request is issued.
        // IUserInfoCallBack clears them again if that request fails or returns null.
        WellebexUserManager.setUserToken(accessToken, refreshToken);
        UserRequestManager.getUserInfoRes(UserLoginActivity.this, new IUserInfoCallBack(accessToken, refreshToken));
    }

    /**
     * 输入判断
     * 
     * @param userName
     *            用户名
     * @param userPsw
     *            密码
     * @return 是否输入正确
     */
    private boolean isInputCorrect(String userName, String userPsw) {
        int toastSource = 0;
        boolean isCorrect = false;
        // The checks run in order and stop at the first problem: an empty name, then a name
        // rejected by Handler_Verify.vaildPhone, then an empty password. Each failing check moves
        // focus to the field at fault.
        if (Handler_String.isEmpty(userName)) {
            toastSource = R.string.wellebex_user_login_no_name_toast;
            userTvName.requestFocus();
        } else if (!Handler_Verify.vaildPhone(userName)) {
            toastSource = R.string.wellebex_user_login_wrong_name_toast;
            userTvName.requestFocus();
        } else if (Handler_String.isEmpty(userPsw)) {
            toastSource = R.string.wellebex_user_login_no_psw_toast;
            userTvPsw.requestFocus();
        } else {
            isCorrect = true;
        }
        ToastUtil.showCustomToast(getApplicationContext(), toastSource);
        return isCorrect;
    }

    @Override
    public void onUserLogin() {
        // With no forward action, the caller receives RESULT_OK with a copy of the launching
        // intent, so its extras travel back unchanged.
        if (Handler_String.isBlank(forwardAction)) {
            if (getIntent() != null) {
                Intent intent = new Intent(getIntent());
                setResult(RESULT_OK, intent);
            }else{
                setResult(RESULT_OK);
            }
        }else{
            // With a forward action, that screen is opened, and this one still finishes below.
            openNewActivity(forwardAction);
        }
        finish();
    }

    @Override
    public void onUserLogout() {
        
    }
    
    @Override
    public void finish() {
        try {
            // Hides the soft keyboard before closing. getCurrentFocus may return null, and any
            // exception here is swallowed so that super.finish is always reached.
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm.isActive()) {
                imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
            }
        } catch (Exception ex) {}
        super.finish();
        // The exit animation is set after super.finish so that it replaces the default close
        // transition.
        overridePendingTransition(R.anim.wellebex_anim_stick, R.anim.wellebex_anim_slide_bottom_out);
    }

    @Override
    protected void onDestroy() {
        // Removes the listener registered in initLayout.
        WellebexUserManager.getInstance().unRegister(this);
        super.onDestroy();
    }
    
    /**
     * Carries the two tokens from the password grant so they can be stored along with the profile
     * fields returned by the info request.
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
            cancelProgressDialog();
            // A null profile is handled like a failure: the tokens stored in getUserInfo are
            // cleared.
            if (data == null) {
                WellebexUserManager.setUserToken(null, null);
            } else {
                // Only the tokens, id, phone number, nickname and head photo are copied into the
                // entity passed to WellebexUserManager.setUserInfo.
                UserInfoEntity userInfo = new UserInfoEntity();
                userInfo.setToken(accessToken);
                userInfo.setRefreshToken(refreshToken);
                userInfo.setUsId(data.getUsId());
                userInfo.setPhoneNo(data.getPhoneNo());
                userInfo.setNickName(data.getNickName());
                userInfo.setHeadPhoto(data.getHeadPhoto());
                WellebexUserManager.setUserInfo(userInfo);
            }
        }

        @Override
        public void onFail(String kind, String errMsg) {
            // Clears the tokens set in getUserInfo, so a failed info request leaves no stored
            // tokens, then dismisses the dialog.
            WellebexUserManager.setUserToken(null, null);
            cancelProgressDialog();
        }
    }
}
