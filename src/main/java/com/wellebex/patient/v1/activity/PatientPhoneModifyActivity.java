/*
 * Edits one patient's phone number. initLayout puts the patient id and current phone from the
 * intent into the field. The toolbar save item checks the input and sends a modify request with
 * only the id and phone set. If the response is not null, the phone it contains is returned as
 * "patientPhone" with RESULT_OK and the screen finishes. Logging out closes the screen, and
 * onDestroy unregisters the login listener.
 */
package com.wellebex.patient.v1.activity;

import android.content.Intent;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;

import com.wellebex.R;
import com.wellebex.base.activity.WellebexBaseActivity;
import com.wellebex.base.annotation.InjectView;
import com.wellebex.base.util.ToastUtil;
import com.wellebex.bridge.wigdet.notice.CustomNoticeView;
import com.wellebex.core.util.Handler_String;
import com.wellebex.core.util.Handler_Verify;
import com.wellebex.net.listener.IHttpRequestListener;
import com.wellebex.netbus.v1.listener.IUserStatusListener;
import com.wellebex.netbus.v1.manager.WellebexUserManager;
import com.wellebex.netbus.v1.request.PatientRequestManager;
import com.wellebex.netbus.v1.response.patient.PatientDetailRes;
import com.wellebex.ui.edittext.CustomEditText;

import java.util.List;

/**
 * 就诊人手机号修改页面
 **/

public class PatientPhoneModifyActivity extends WellebexBaseActivity implements IUserStatusListener {

    @InjectView
    private Toolbar wellebexToolBar;

    @InjectView
    private CustomEditText patTvModifyPhone;

    //就诊人id
    private long patId;

    //就诊人手机号
    private String patPhone;

    @InjectView
    private CustomNoticeView wellebexNoticeView;

    @Override
    protected int getLayoutId() {
        return R.layout.wellebex_activity_patient_phone_modify_v1;
    }

    @Override
    protected void initLayout() {
        // 设置工具条
        setToolBar(wellebexToolBar);


        //注册用户登录状态监听器,当用户退出登录时使当前页面也finish.
        WellebexUserManager.getInstance().register(this);

        //inflate toolbar
        wellebexToolBar.inflateMenu(R.menu.wellebex_menu_save);
        // The save item is handled by the listener field below. The menu has to be inflated first
        // so that the save item exists.
        wellebexToolBar.setOnMenuItemClickListener(OnMenuItemClickListener);

        //设置公告信息
        wellebexNoticeView.setContent("patient", "3", "reminderPatientModifyPhone");
        /**UI展示**/
        if (getInitData()) {
            // getInitData always returns true, so this branch always runs and the field is always
            // filled from the intent value.
            patTvModifyPhone.setText(patPhone);
            patTvModifyPhone.requestFocus();
        }
    }

    /**
     * 获取初始化页面数据
     */
    private boolean getInitData() {

        //获取intent
        Intent intent = getIntent();
        // Without an intent, patId stays 0 and patPhone stays null.
        if (intent != null) {
            //患者id
            patId = intent.getLongExtra("patientId", 0);
            //患者手机号
            patPhone = intent.getStringExtra("patientPhone");
        }
        return true;
    }

    /**
     * toolbar的保存事件
     */
    private Toolbar.OnMenuItemClickListener OnMenuItemClickListener = new Toolbar.OnMenuItemClickListener() {
        @Override
        public boolean onMenuItemClick(final MenuItem item) {
            if (item.getItemId() == R.id.toolbarSaveBtn) {
                //针对手机号进行提交前数据显示进行校验
                String phone = patTvModifyPhone.getText().toString();
                // Blank input is rejected before the format check. Each rejection shows a toast
                // and moves focus back to the field, and no request is sent.
                if (Handler_String.isBlank(phone)) {
                    ToastUtil.showCustomToast(PatientPhoneModifyActivity.this, R.string.wellebex_pat_modify_phone_no_phone_toast);
                    patTvModifyPhone.requestFocus();
                    return false;
                }
                if (!Handler_Verify.vaildPhone(phone)) {
                    ToastUtil.showCustomToast(PatientPhoneModifyActivity.this, R.string.wellebex_pat_modify_phone_error_phone_toast);
                    patTvModifyPhone.requestFocus();
                    return false;
                }
                //修改就诊人信息
                showProgressDialog(PatientPhoneModifyActivity.this);
                // Only the patient id and the new phone are supplied; every other field argument
                // is null.
                PatientRequestManager.modifyPatientRes(PatientPhoneModifyActivity.this, patId, null, phone, null, null, null,
                        new IHttpRequestListener<PatientDetailRes>() {

                            @Override
                            public void onSuccess(PatientDetailRes data, List<PatientDetailRes> dataList, String html) {
                                cancelProgressDialog();
                                // A successful call with a null body is treated as a failure and
                                // shows a toast. onFail only closes the dialog and shows no
                                // message.
                                if (data != null) {
                                    //返回
                                    Intent result = new Intent();
                                    // The phone sent back to the caller is the one from the
                                    // response, not the text that was typed.
                                    result.putExtra("patientPhone", data.getPhoneNo());
                                    setResult(RESULT_OK, result);
                                    finish();
                                } else {
                                    ToastUtil.showCustomToast(PatientPhoneModifyActivity.this, R.string.wellebex_pat_modify_phone_fail_toast);
                                }
                            }

                            @Override
                            public void onFail(String kind, String errMsg) {
                                cancelProgressDialog();
                            }
                        });
            }
            // Returns false on every path, including a handled save.
            return false;
        }
    };

    @Override
    public void onUserLogin() {
    }

    @Override
    public void onUserLogout() {
        //返回
        finish();
    }

    @Override
    protected void onDestroy() {
        //注销监听器
        WellebexUserManager.getInstance().unRegister(this);
        // The login-status listener is unregistered before the base class's onDestroy runs.
        super.onDestroy();
    }
}
