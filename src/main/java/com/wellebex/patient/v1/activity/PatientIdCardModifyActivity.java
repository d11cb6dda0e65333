/*
 * Lets the user edit a patient's identity card number and save it on the server. The patient id
 * and current number come from the intent or from saved state, and the field is prefilled and
 * capped at 18 characters. The toolbar save item checks for blank input and then for format, sends
 * only the new number to modifyPatientRes, and on a non-null response returns the server's number
 * as the "patientIdCard" extra with RESULT_OK. The screen closes when the user logs out.
 */
package com.wellebex.patient.v1.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.InputFilter;
import android.text.InputType;
import android.view.MenuItem;
import android.widget.TextView;

import com.wellebex.R;
import com.wellebex.base.activity.WellebexBaseActivity;
import com.wellebex.base.annotation.InjectView;
import com.wellebex.base.util.ToastUtil;
import com.wellebex.core.util.Handler_String;
import com.wellebex.core.util.Handler_Verify;
import com.wellebex.net.listener.IHttpRequestListener;
import com.wellebex.netbus.v1.listener.IUserStatusListener;
import com.wellebex.netbus.v1.manager.WellebexUserManager;
import com.wellebex.netbus.v1.request.PatientRequestManager;
import com.wellebex.netbus.v1.response.patient.PatientDetailRes;
import com.wellebex.patient.v1.utils.PatientUtils;
import com.wellebex.ui.edittext.CustomEditText;

import java.util.List;

/**
 * 修改就诊人身份证号码界面
 */
public class PatientIdCardModifyActivity extends WellebexBaseActivity implements IUserStatusListener {

    @InjectView
    private Toolbar wellebexToolBar;
    @InjectView
    private TextView noticeTvTitle;
    @InjectView
    private TextView noticeTvContent;
    @InjectView
    private TextView patTvModifyPhoneTitle;
    @InjectView
    private CustomEditText patTvModifyPhone;

    /**
     * 就诊人id
     */
    private long patId;
    /**
     * 就诊人身份证号码
     */
    private String idNum;

    @Override
    protected int getLayoutId() {
        // The phone-modify layout is reused, so the phone-named title and field views hold the
        // identity type and number here.
        return R.layout.wellebex_activity_patient_phone_modify_v1;
    }

    @Override
    protected void initLayout() {
        //初始化toolbar
        setToolBar(wellebexToolBar);
        WellebexUserManager.getInstance().register(this);
        //设置菜单
        wellebexToolBar.inflateMenu(R.menu.wellebex_menu_save);
        wellebexToolBar.setOnMenuItemClickListener(OnMenuItemClickListener);
        //初始化数据
        patTvModifyPhoneTitle.setText(PatientUtils.getPatientIdentityType(null));
        patTvModifyPhone.setHint(getResources().getString(R.string.wellebex_pat_modify_idnum_hint));
        patTvModifyPhone.setInputType(InputType.TYPE_CLASS_TEXT);
        // 18 is the only length limit; shorter input is caught by the format check on save.
        patTvModifyPhone.setFilters(new InputFilter[]{new InputFilter.LengthFilter(18)});//输入字符个数限制
        // The field is prefilled only when a patient id is present, and a null or blank number
        // becomes empty text.
        if (getInitData()) {
            patTvModifyPhone.setText(Handler_String.isBlank(idNum) ? "" : idNum);
            patTvModifyPhone.requestFocus();
        }
    }

    private boolean getInitData() {
        Intent intent = getIntent();
        if (null != intent) {
            patId = intent.getLongExtra("patientId", 0L);
            idNum = intent.getStringExtra("patientIdCard");
        }
        // Only the patient id is required; idNum may be null when the extra is absent.
        return 0L != patId;
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putLong("patientId", patId);
        outState.putString("patientIdCard", idNum);
    }

    @Override
    protected void initBundle(Bundle savedInstanceState) {
        // Restores the keys onSaveInstanceState writes and refills the field only when the patient
        // id is nonzero.
        patId = savedInstanceState.getLong("patientId", 0L);
        idNum = savedInstanceState.getString("patientIdCard");
        if (0L != patId) {
            patTvModifyPhone.setText(Handler_String.isBlank(idNum) ? "" : idNum);
        }
    }

    @Override
    protected void onDestroy() {
        WellebexUserManager.getInstance().unRegister(this);
        super.onDestroy();
    }

    @Override
    public void onUserLogin() {

    }

    /**
     * 处理用户登出时的一些业务
     */
    @Override
    public void onUserLogout() {
        finish();
    }

    /********************* 菜单按钮点击监听 ****************************/
    private Toolbar.OnMenuItemClickListener OnMenuItemClickListener = new Toolbar.OnMenuItemClickListener() {
        public boolean onMenuItemClick(MenuItem item) {
            //保存当前信息
            if (item.getItemId() == R.id.toolbarSaveBtn) {
                //获取身份证信息,并且进行校验
                final String idNumText = patTvModifyPhone.getText().toString();
                // Blank input is rejected before the format check; each rejection shows a toast,
                // refocuses the field and sends no request.
                if(Handler_String.isBlank(idNumText)){
                    ToastUtil.showCustomToast(PatientIdCardModifyActivity.this, R.string.wellebex_pat_modify_no_idNum_toast);
                    patTvModifyPhone.requestFocus();
                }else if(!Handler_Verify.vaildCardId(idNumText)){
                    ToastUtil.showCustomToast(PatientIdCardModifyActivity.this, R.string.wellebex_pat_modify_error_idNum_toast);
                    patTvModifyPhone.requestFocus();
                }else{
                    //修改身份证号码
                    showProgressDialog(PatientIdCardModifyActivity.this);
                    // Only the new number is passed, in the fourth value position, with null in
                    // the other value positions.
                    PatientRequestManager.modifyPatientRes(PatientIdCardModifyActivity.this, patId, null, null, idNumText, null, null, new IHttpRequestListener<PatientDetailRes>() {
                        @Override
                        public void onSuccess(PatientDetailRes data, List<PatientDetailRes> dataList, String html) {
                            cancelProgressDialog();
                            if(null!=data){
                                Intent intent = new Intent();
                                // Returns the number from the server's response, not the typed
                                // text, to the caller.
                                intent.putExtra("patientIdCard", data.getIdCardNo());
                                setResult(RESULT_OK,intent);
                                finish();
                            }else {
                                // A null response body counts as failure and leaves the screen
                                // open.
                                ToastUtil.showCustomToast(PatientIdCardModifyActivity.this, R.string.wellebex_pat_modify_phone_fail_toast);
                            }
                        }

                        @Override
                        public void onFail(String kind, String errMsg) {
                            cancelProgressDialog();
                            ToastUtil.showCustomToast(PatientIdCardModifyActivity.this, errMsg);
                        }
                    });
                }
            }
            // Returns false on every path, including after handling the save item.
            return false;
        }
    };
}
