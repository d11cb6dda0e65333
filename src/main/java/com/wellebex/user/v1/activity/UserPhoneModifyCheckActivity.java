/*
 * First step of changing the account phone number: the account password comes from the launching
 * intent and the user types the new number. The number is checked locally for being blank or
 * malformed, then the server is asked whether it is already registered. Only an unregistered
 * number opens the change screen, which receives the number and password under the extra keys it
 * reads. The screen registers as a user-status listener, closes on logout and unregisters in
 * onDestroy.
 */
package com.wellebex.user.v1.activity;

import android.content.Intent;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.EditText;

import com.wellebex.R;
import com.wellebex.abs.param.BaseJSONObject;
import com.wellebex.base.activity.WellebexBaseActivity;
import com.wellebex.base.annotation.InjectView;
import com.wellebex.base.util.ToastUtil;
import com.wellebex.bridge.contants.UserCenterActionContants;
import com.wellebex.bridge.wigdet.notice.CustomNoticeView;
import com.wellebex.core.listener.OnClickEffectiveListener;
import com.wellebex.core.util.Handler_String;
import com.wellebex.core.util.Handler_Verify;
import com.wellebex.net.listener.IHttpRequestListener;
import com.wellebex.netbus.v1.listener.IUserStatusListener;
import com.wellebex.netbus.v1.manager.WellebexUserManager;
import com.wellebex.netbus.v1.request.UserCenterRequestManager;
import com.wellebex.netbus.v1.response.user.UserResultRes;

import java.util.List;

public class UserPhoneModifyCheckActivity extends WellebexBaseActivity implements IUserStatusListener {
    @InjectView
    private Toolbar wellebexToolBar;

    @InjectView
    private CustomNoticeView wellebexNoticeView;

    @InjectView
    private EditText userPhoneModifyCheckPhone;

    @InjectView
    private View userPhoneModifyCheclBtnNext;

    /**
     * The password from the previous screen, forwarded unchanged to the change screen.
     */
    private String userPsw;

    @Override
    protected int getLayoutId() {
        return R.layout.wellebex_activity_user_phone_modify_check_v1;
    }

    @Override
    protected void initLayout() {
        setToolBar(wellebexToolBar);
        WellebexUserManager.getInstance().register(this);
        // Fills the notice view from a configuration entry identified by these three keys.
        wellebexNoticeView.setContent("udb","3","reminderUDBChangePhone");
        userPhoneModifyCheckPhone.requestFocus();
        // The next button is wired only when a non-blank password extra was passed; otherwise
        // pressing it does nothing.
        if (getInitData()) {
            userPhoneModifyCheclBtnNext.setOnClickListener(new OnClickEffectiveListener() {
                @Override
                public void onClickEffective(View v) {
                    String phoneNum = userPhoneModifyCheckPhone.getText().toString();
                    if (checkInputContent(phoneNum)) {
                        checkPhoneIsReged(phoneNum);
                    }

                }
            });
        }
    }

    private boolean getInitData() {
        Intent intent = getIntent();
        if (intent != null) {
            userPsw = intent.getStringExtra("userPhoneModifyPassword");
        }
        return !Handler_String.isBlank(userPsw);
    }

    /**
     * The blank check runs before the format check, and each failure shows its own toast; the
     * method returns true only when both pass.
     */
    private boolean checkInputContent(String phoneNum) {
        boolean result = false;
        if (Handler_String.isBlank(phoneNum)) {
            ToastUtil.showCustomToast(this, R.string.wellebex_user_phonemodify_check_no_phone_toast);
        } else if (!Handler_Verify.vaildPhone(phoneNum)) {
            ToastUtil.showCustomToast(this, R.string.wellebex_user_phonemodify_check_wrong_phone_toast);
        } else {
            result = true;
        }
        return result;
    }

    /**
     * A true flag means the number is already registered, so a toast is shown and the user stays
     * here. Null data or a false flag lets the flow continue. A failed request only closes the
     * dialog.
     */
    private void checkPhoneIsReged(final String phoneNum) {
        showProgressDialog(this);
        UserCenterRequestManager.phoneIsReged(this, phoneNum, new IHttpRequestListener<UserResultRes>() {
            @Override
            public void onSuccess(UserResultRes data, List<UserResultRes> dataList, String html) {
                cancelProgressDialog();
                if (data != null && data.isFlag()) {
                    ToastUtil.showCustomToast(UserPhoneModifyCheckActivity.this, R.string.wellebex_user_phonemodify_check_reged_phone_toast);
                } else {
                    BaseJSONObject param = new BaseJSONObject();
                    // These keys must match the extras read by
                    // UserPhoneModifyChangeActivity.getInitData, or that screen will not wire its
                    // buttons.
                    param.put("userPhoneModifyPhone", phoneNum);
                    param.put("userPhoneModifyPassword", userPsw);
                    openNewActivity(UserCenterActionContants.ACTION_USER_PHONEMOFIY_CHANGE_V1.val(), param);
                }
            }

            @Override
            public void onFail(String kind, String errMsg) {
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
