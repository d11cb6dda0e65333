/*
 * Runs the first step of password recovery. It collects a phone number, which is prefilled from
 * the host activity's "userLoginName" extra when present. The number is checked locally, then the
 * server is asked whether it is registered. A registered number is handed to the host through
 * IUserForgetPswListener in a bundle under "userForPswPhoneNum", the key the code-check step
 * reads.
 */
package com.wellebex.user.v1.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.wellebex.R;
import com.wellebex.base.annotation.InjectView;
import com.wellebex.base.fragment.WellebexBaseFragment;
import com.wellebex.base.util.ToastUtil;
import com.wellebex.core.listener.OnClickEffectiveListener;
import com.wellebex.core.util.Handler_String;
import com.wellebex.core.util.Handler_Verify;
import com.wellebex.net.listener.IHttpRequestListener;
import com.wellebex.netbus.v1.config.DynamicConfigUtil;
import com.wellebex.netbus.v1.request.UserCenterRequestManager;
import com.wellebex.netbus.v1.response.user.UserResultRes;
import com.wellebex.ui.edittext.CustomEditText;
import com.wellebex.user.v1.listener.IUserForgetPswListener;

import java.util.List;

/**
 * 修改密码或者绑定就诊人业务——填写手机号
 */
public class ForgetPswFillInNumFragment extends WellebexBaseFragment {
    /**
     * Holds the extra used to prefill the field, then is overwritten with the trimmed input on
     * each Next tap.
     */
    private String phoneNumber;
    @InjectView
    private CustomEditText userEtPhone;
    @InjectView
    private View userBtnNext;

    @Override
    protected int getLayoutId() {
        return R.layout.wellebex_fragment_user_forpsw_phone_v1;
    }

    @Override
    protected void initLayout() {
        userEtPhone.requestFocus();

        initPhoneEdit();
        userBtnNext.setOnClickListener(viewOnClickListener);
    }

    /**
     * 填充手机号输入框信息，如果能从intent取到，则进行填充
     */
    private void initPhoneEdit() {
        // The hint from dynamic config replaces the layout hint only when it is non-blank.
        String userPhoneHint = DynamicConfigUtil.getSysConfig("register", "3", "reminderInputPhone");
        if (!Handler_String.isBlank(userPhoneHint)) {
            userEtPhone.setHint(userPhoneHint);
        }

        Intent intent = mParent.getIntent();
        if (intent != null) {
            phoneNumber = intent.getStringExtra("userLoginName");
        }
        // With no intent or no extra, the field stays empty.
        if (phoneNumber != null) {
            userEtPhone.setText(phoneNumber);
        }
    }

    OnClickEffectiveListener viewOnClickListener = new OnClickEffectiveListener() {
        @Override
        public void onClickEffective(View v) {
            if (v.getId() == R.id.userBtnNext) {
                doNextStepEvent();
            }
        }
    };

    /**
     * 首先检验手机号的合法性
     * 若合法就进行下一步——验证码输入
     */
    private void doNextStepEvent() {
        // An invalid number only refocuses the field, since isPhoneNumCorrect has already shown
        // the matching toast; no request is made.
        phoneNumber = userEtPhone.getText().toString().trim();
        if (!isPhoneNumCorrect(phoneNumber)) {
            userEtPhone.requestFocus();
        } else {
            transmitPhoneNum();
        }
    }

    /**
     * 判断手机号是否输入正确
     *
     * @param phoneNum 手机号
     * @return 是否输入正确
     */
    private boolean isPhoneNumCorrect(String phoneNum) {
        // A blank input and a badly formatted input each get their own toast; true only when the
        // number passes Handler_Verify.vaildPhone.
        boolean result = false;
        if (Handler_String.isBlank(phoneNum)) {
            ToastUtil.showCustomToast(mParent, R.string.wellebex_user_forpsw_phone_no_phone_toast);
        } else if (!Handler_Verify.vaildPhone(phoneNum)) {
            ToastUtil.showCustomToast(mParent, R.string.wellebex_user_forpsw_phone_wrong_phone_toast);
        } else {
            result = true;
        }
        return result;
    }

    /**
     * 验证手机号码是否注册，未注册则給予提示
     * 已注册，则进入验证码输入页面
     */
    private void transmitPhoneNum() {
        mParent.showProgressDialog(mParent);
        // A null result and a false flag both show the not-registered toast; only a true flag
        // moves on. A failure only dismisses the dialog.
        UserCenterRequestManager.phoneIsReged(mParent, phoneNumber, new IHttpRequestListener<UserResultRes>() {
            @Override
            public void onSuccess(UserResultRes data, List<UserResultRes> dataList, String html) {
                mParent.cancelProgressDialog();
                if (data != null) {
                    if (!data.isFlag()
                            ) {
                        ToastUtil.showCustomToast(mParent, R.string.wellebex_user_forpsw_phone_no_reg_toast);
                    } else {
                        openCheckCode();
                    }
                } else {
                    ToastUtil.showCustomToast(mParent, R.string.wellebex_user_forpsw_phone_no_reg_toast);
                }
            }

            @Override
            public void onFail(String kind, String errMsg) {
                mParent.cancelProgressDialog();
            }
        });
    }

    /**
     * 打开检验验证码的节点
     */
    private void openCheckCode() {
        // If the host activity does not implement IUserForgetPswListener, nothing happens after a
        // successful check.
        if (mParent instanceof IUserForgetPswListener) {
            Bundle bundle = new Bundle();
            bundle.putString("userForPswPhoneNum", phoneNumber);
            ((IUserForgetPswListener) mParent).onDoForgetPswEvent(bundle);
        }
    }
}
