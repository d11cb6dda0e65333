/*
 * Changes the account password. The old, new and confirmation fields are trimmed and checked
 * locally in a fixed order. Only valid input is sent to UserCenterRequestManager while a progress
 * dialog shows. Success opens login and clears user info; failure only dismisses the dialog.
 */
package com.wellebex.security.v1.activity;

import android.support.v7.widget.Toolbar;
import android.view.View;

import com.wellebex.R;
import com.wellebex.base.activity.WellebexBaseActivity;
import com.wellebex.base.annotation.InjectView;
import com.wellebex.base.util.ToastUtil;
import com.wellebex.base.view.RoundCornerButton;
import com.wellebex.core.listener.OnClickEffectiveListener;
import com.wellebex.core.util.Handler_String;
import com.wellebex.net.listener.IHttpRequestListener;
import com.wellebex.netbus.v1.listener.IUserStatusListener;
import com.wellebex.netbus.v1.manager.WellebexUserManager;
import com.wellebex.netbus.v1.request.UserCenterRequestManager;
import com.wellebex.ui.edittext.CustomEditText;

import java.util.List;

/**
 * 安全设置 修改密码
 */
public class SecurityPswActivity extends WellebexBaseActivity implements IUserStatusListener {

    @InjectView
    private Toolbar wellebexToolBar;

    @InjectView
    private CustomEditText securityPswTvOld;

    @InjectView
    private CustomEditText securityPswTvNew;

    @InjectView
    private CustomEditText securityPswTvConfirm;

    @InjectView
    private RoundCornerButton securityPswBtnSubmit;

    @Override
    protected int getLayoutId() {
        return R.layout.wellebex_activity_security_psw_v1;
    }

    @Override
    protected void initLayout() {
        setToolBar(wellebexToolBar);
        // 注册用户状态监听，如果发现用户状态不是在线，则直接关闭此页面
        WellebexUserManager.getInstance().register(this);
        // Focus starts on the old-password field, the first one validated.
        securityPswTvOld.requestFocus();

        securityPswBtnSubmit.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View v) {
                if (v.getId() == R.id.securityPswBtnSubmit) {
                    doModifyPswEvent();
                }
            }
        });
    }

    private void doModifyPswEvent() {
        // Values are trimmed, so leading or trailing spaces are never part of what is checked or
        // sent.
        String oldPsw = securityPswTvOld.getText().toString().trim();
        String newPsw = securityPswTvNew.getText().toString().trim();
        String confirmPsw = securityPswTvConfirm.getText().toString().trim();
        if (isInputCorrect(oldPsw, newPsw, confirmPsw)) {
            // The dialog shown here is dismissed in both callbacks, so neither path leaves it
            // open.
            showProgressDialog(this);
            UserCenterRequestManager.setOldModifyPswRes(this, oldPsw, newPsw, new IHttpRequestListener<Boolean>() {
                @Override
                public void onSuccess(Boolean data, List<Boolean> dataList, String html) {
                    cancelProgressDialog();
                    // After a change the login screen opens and user info is cleared, so the
                    // current session does not carry on with the old password.
                    openLoginActivity();
                    WellebexUserManager.clearUserInfo();
                }

                @Override
                public void onFail(String kind, String errMsg) {
                    // No message is shown here on failure, only the dialog closed.
                    cancelProgressDialog();
                }
            });
        }
    }

    /**
     * Returns true only when every check passes; the first failing check picks the toast text.
     */
    private boolean isInputCorrect(String oldPsw, String newPsw, String confirmPsw) {
        boolean isCorrect = false;
        int toastSource = 0;
        // Checks run in order: old blank, new blank, confirm blank, new differs from confirm, new
        // same as old. E.g. old "a", new "b", confirm "c" stops at the mismatch.
        if (Handler_String.isBlank(oldPsw)) {
            toastSource = R.string.wellebex_security_psw_no_old_psw_toast;
        } else if (Handler_String.isBlank(newPsw)) {
            toastSource = R.string.wellebex_security_psw_no_new_psw_toast;
        } else if (Handler_String.isBlank(confirmPsw)) {
            toastSource = R.string.wellebex_security_psw_no_confirm_psw_toast;
        } else if (!newPsw.equals(confirmPsw)) {
            toastSource = R.string.wellebex_security_psw_no_equal_confirm_toast;
        } else if (newPsw.equals(oldPsw)) {
            toastSource = R.string.wellebex_security_psw_old_equal_new_toast;
        } else {
            isCorrect = true;
        }
        ToastUtil.showCustomToast(getApplicationContext(), toastSource);
        return isCorrect;
    }

    @Override
    public void onUserLogin() {
    }

    @Override
    public void onUserLogout() {
        // Logout closes the page, including while a request is still pending.
        finish();
    }

    @Override
    protected void onDestroy() {
        WellebexUserManager.getInstance().unRegister(this);
        super.onDestroy();
    }
}
