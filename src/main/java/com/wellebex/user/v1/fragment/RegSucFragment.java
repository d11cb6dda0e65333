/*
 * Registration success screen offering three shortcuts, to the patient list, user info and account
 * security, plus a "later" button. Phone number and password arrive as arguments under the keys
 * RegSetPswFragment.gotoNextStep writes. Every tap closes this screen. If a user is really logged
 * in, the chosen target opens directly. Otherwise the login screen opens prefilled with the
 * credentials, and the target is passed along as the forward action.
 */
package com.wellebex.user.v1.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import com.wellebex.R;
import com.wellebex.abs.param.BaseJSONObject;
import com.wellebex.base.annotation.InjectView;
import com.wellebex.base.fragment.WellebexBaseFragment;
import com.wellebex.bridge.contants.PatientActionContants;
import com.wellebex.bridge.contants.SecurityActionContants;
import com.wellebex.bridge.contants.UserCenterActionContants;
import com.wellebex.core.listener.OnClickEffectiveListener;
import com.wellebex.core.util.Handler_String;
import com.wellebex.netbus.v1.manager.WellebexUserManager;

/**
 * 实现功能：注册成功界面类
 */
public class RegSucFragment extends WellebexBaseFragment {
    @InjectView
    private TextView userRegTvAddPat;
    @InjectView
    private TextView userRegTvAddInfo;
    @InjectView
    private TextView userRegTvAddQue;
    @InjectView
    private View userRegBtnAddAfter;
    private String userPhone;
    private String userPsw;
    OnClickEffectiveListener viewOnClickListener = new OnClickEffectiveListener() {
        @Override
        public void onClickEffective(View v) {
            // Stays null for the "later" button, which only decides login and close with no
            // target.
            String forwadAction = null;
            if (v.getId() == R.id.userRegTvAddPat) {
                forwadAction = PatientActionContants.ACTION_PATIENT_LIST_V1.val();
            } else if (v.getId() == R.id.userRegTvAddInfo) {
                forwadAction = UserCenterActionContants.ACTION_USER_INFO_V1.val();
            } else if (v.getId() == R.id.userRegTvAddQue) {
                forwadAction = SecurityActionContants.ACTION_SECURITY_MAIN_V1.val();
            } else if (v.getId() == R.id.userRegBtnAddAfter) { //do nothing
            }
            if (WellebexUserManager.isUserRealLogined()) {
                if (forwadAction != null) {
                    mParent.openNewActivity(forwadAction);
                }
            } else {
                // The login screen receives name and password so the user need not retype them;
                // the forward action is added only when a shortcut was chosen.
                BaseJSONObject param = new BaseJSONObject();
                param.put("userLoginName", userPhone);
                param.put("userLoginPsw", userPsw);
                if (forwadAction != null) {
                    param.put("userLoginForward", forwadAction);
                }
                mParent.openLoginActivity(param);
            }
            // Runs after both branches, so this screen closes on every handled tap.
            mParent.finish();
        }
    };

    @Override
    protected int getLayoutId() {
        return R.layout.wellebex_fragment_user_register_suc_v1;
    }

    @Override
    protected void initLayout() {
        // The label is colored from its sixth character (index 5) to the end, so the layout text
        // must have at least five characters or setSpan throws IndexOutOfBoundsException.
        SpannableString userRegAddPatLabel = new SpannableString(userRegTvAddPat.getText());
        userRegAddPatLabel.setSpan(new ForegroundColorSpan(Color.parseColor("#FF6C40")), 5, userRegTvAddPat.getText().length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        userRegTvAddPat.setText(userRegAddPatLabel);
        // The four buttons respond only when both phone and password were passed; otherwise they
        // stay inert.
        if (getInitData()) {
            userRegTvAddPat.setOnClickListener(viewOnClickListener);
            userRegTvAddInfo.setOnClickListener(viewOnClickListener);
            userRegTvAddQue.setOnClickListener(viewOnClickListener);
            userRegBtnAddAfter.setOnClickListener(viewOnClickListener);
        }
    }

    private boolean getInitData() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            userPhone = bundle.getString("userRegPhoneNum");
            userPsw = bundle.getString("userRegPsw");
            if (!Handler_String.isBlank(userPhone) && !Handler_String.isBlank(userPsw)) {
                return true;
            }
        }
        return false;
    }
}
