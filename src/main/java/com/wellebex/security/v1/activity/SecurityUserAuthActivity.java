/*
 * Asks the user to re-enter their password before a security action, with the action chosen by the
 * caller's "securityUserAuthType" extra. Only types 1, 2 and 3 attach a submit handler, which
 * rejects a blank input and then checks the password with the server. On success, type 2 opens the
 * secret-question setup screen, while types 1 and 3 return RESULT_OK to the caller. Each type then
 * closes this screen. The screen also closes when the user logs out.
 */
package com.wellebex.security.v1.activity;

import android.content.Intent;
import android.support.v7.widget.Toolbar;
import android.view.View;

import com.wellebex.R;
import com.wellebex.base.activity.WellebexBaseActivity;
import com.wellebex.base.annotation.InjectView;
import com.wellebex.base.util.ToastUtil;
import com.wellebex.base.view.RoundCornerButton;
import com.wellebex.bridge.contants.SecurityActionContants;
import com.wellebex.core.listener.OnClickEffectiveListener;
import com.wellebex.core.util.Handler_String;
import com.wellebex.net.listener.IHttpRequestListener;
import com.wellebex.netbus.v1.listener.IUserStatusListener;
import com.wellebex.netbus.v1.manager.WellebexUserManager;
import com.wellebex.netbus.v1.request.UserSecurityRequestManager;
import com.wellebex.ui.edittext.CustomEditText;

import java.util.List;

public class SecurityUserAuthActivity extends WellebexBaseActivity implements IUserStatusListener {
    @InjectView
    private Toolbar wellebexToolBar;
    @InjectView
    private CustomEditText securityAuthTvPsw;
    @InjectView
    private RoundCornerButton securityAuthBtnSubmit;

    /**
     * Read from the intent in getInitData. It is 0 when the extra is missing.
     */
    private int userAuthType;  // 0初始值；

    @Override
    protected int getLayoutId() {
        return R.layout.wellebex_activity_security_user_auth_v1;
    }

    @Override
    protected void initLayout() {
        setToolBar(wellebexToolBar);
        WellebexUserManager.getInstance().register(this);

        securityAuthTvPsw.requestFocus();
        // For any other type no click listener is attached, so the submit button does nothing.
        if (getInitData()) {
            securityAuthBtnSubmit.setOnClickListener(new OnClickEffectiveListener() {
                @Override
                public void onClickEffective(View v) {
                    String userPsw = securityAuthTvPsw.getText().toString();
                    if (Handler_String.isBlank(userPsw)) {
                        ToastUtil.showCustomToast(SecurityUserAuthActivity.this,
                                R.string.wellebex_security_user_auth_no_input_toast);
                        return;
                    }

                    checkUserPsw(userPsw);
                }
            });
        }
    }

    private boolean getInitData() {
        Intent intent = getIntent();
        if (intent != null) {
            userAuthType = intent.getIntExtra("securityUserAuthType", 0);
            if (userAuthType == 2 ||
                    userAuthType == 1 ||
                    userAuthType == 3)
                return true;
        }

        return false;
    }

    private void checkUserPsw(String psw) {
        showProgressDialog(this);
        UserSecurityRequestManager.checkUserPswRes(this, psw, new IHttpRequestListener<Boolean>() {
            @Override
            public void onSuccess(Boolean data, List<Boolean> dataList, String html) {
                cancelProgressDialog();
                // For type 2 the next screen opens before finish, so no result is returned to the
                // caller.
                if (userAuthType == 2) {
                    openNewActivity(SecurityActionContants.ACTION_SECURITY_SECRET_SET_V1.val());
                } else if (userAuthType == 1) {
                    // 交还控制权给外部
                    setResult(RESULT_OK);
                } else if (userAuthType == 3) {
                    setResult(RESULT_OK);
                }

                // All three types close this screen after a successful check.
                finish();
            }

            @Override
            public void onFail(String kind, String errMsg) {
                // On failure only the dialog is dismissed. No message is shown, and the screen
                // stays open for another try.
                cancelProgressDialog();
            }
        });
    }

    @Override
    public void onUserLogin() {

    }

    @Override
    public void onUserLogout() {
        finish();
    }

    @Override
    protected void onDestroy() {
        WellebexUserManager.getInstance().unRegister(this);
        super.onDestroy();
    }
}
