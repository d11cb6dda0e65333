/*
 * Asks the signed-in user to re-enter their password and verifies it with
 * UserSecurityRequestManager.checkUserPswRes before the phone-number change goes on. A blank entry
 * only shows a toast. After a successful check, the password is passed to the next step under
 * "userPhoneModifyPassword" and this screen finishes. The screen is registered with
 * WellebexUserManager while it exists and closes on logout.
 */
package com.wellebex.user.v1.activity;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.EditText;

import com.wellebex.R;
import com.wellebex.abs.param.BaseJSONObject;
import com.wellebex.base.activity.WellebexBaseActivity;
import com.wellebex.base.annotation.InjectView;
import com.wellebex.base.util.ToastUtil;
import com.wellebex.bridge.contants.UserCenterActionContants;
import com.wellebex.core.listener.OnClickEffectiveListener;
import com.wellebex.core.util.Handler_String;
import com.wellebex.net.listener.IHttpRequestListener;
import com.wellebex.netbus.v1.listener.IUserStatusListener;
import com.wellebex.netbus.v1.manager.WellebexUserManager;
import com.wellebex.netbus.v1.request.UserSecurityRequestManager;

import java.util.List;

/**
 * 获取验证密码后密码
 * 
 */
public class UserPhoneModifyAuthActivity extends WellebexBaseActivity implements IUserStatusListener {

    @InjectView
    private EditText userPhoneModifyAuthEtPsw;
    @InjectView
    private View userPhoneModifyAuthBtnNext;
    
    @InjectView
    private Toolbar wellebexToolBar;
    @Override
    protected int getLayoutId() {
        return R.layout.wellebex_activity_user_phone_modify_auth_v1;
    }

    @Override
    protected void initLayout() {
        setToolBar(wellebexToolBar);
        WellebexUserManager.getInstance().register(UserPhoneModifyAuthActivity.this);
        // Focus starts in the password field.
        userPhoneModifyAuthEtPsw.requestFocus();
        // 点击事件
        userPhoneModifyAuthBtnNext.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View v) {
                String userPsw = userPhoneModifyAuthEtPsw.getText().toString();
                // A blank password is rejected locally, and no request is sent.
                if (Handler_String.isBlank(userPsw)) {
                    ToastUtil.showCustomToast(UserPhoneModifyAuthActivity.this, R.string.wellebex_user_phonemodify_auth_no_psw_toast);
                } else {
                    checkUserPsw(userPsw);
                }
            }
        });
    }

    /**
     * 核对用户密码请求
     * 
     * @param psw
     *            用户密码
     */
    private void checkUserPsw(final String psw) {
        // The dialog is dismissed first in both callbacks.
        showProgressDialog(this);
        UserSecurityRequestManager.checkUserPswRes(this, psw, new IHttpRequestListener<Boolean>() {
            // The Boolean result is not checked; any onSuccess call moves on to the next step.
            @Override
            public void onSuccess(Boolean data, List<Boolean> dataList, String html) {
                cancelProgressDialog();
                // 跳入下一界面
                BaseJSONObject param = new BaseJSONObject();
                // psw is final so this callback can capture it; the checked password travels to
                // the check screen as an extra.
                param.put("userPhoneModifyPassword", psw);
                openNewActivity(UserCenterActionContants.ACTION_USER_PHONEMOFIY_CHECK_V1.val(), param);
                // Finishing right after opening the next screen removes this step from the back
                // stack.
                finish();
            }

            @Override
            public void onFail(String kind, String errMsg) {
                // On failure the screen stays open, so the password can be entered again.
                cancelProgressDialog();
            }
        });

    }
    @Override
    public void onUserLogin() {
        
    }

    @Override
    public void onUserLogout() {
        // A logout notification from WellebexUserManager closes this screen.
        finish();
    }
    @Override
    protected void onDestroy() {
        // Removes the listener registered in initLayout.
        WellebexUserManager.getInstance().unRegister(UserPhoneModifyAuthActivity.this);
        super.onDestroy();
    }
}
