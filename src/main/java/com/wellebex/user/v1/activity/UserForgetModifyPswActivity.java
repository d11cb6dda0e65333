/*
 * Final step of password recovery. It reads the phone number, SMS code and optional patient name
 * from the starting Intent, checks that the two typed passwords match, and sends a reset request.
 * Which request is sent depends on whether a patient name was given. On success it returns
 * RESULT_OK and closes, and the three values are saved to and restored from the instance Bundle.
 */
package com.wellebex.user.v1.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;

import com.wellebex.R;
import com.wellebex.base.activity.WellebexBaseActivity;
import com.wellebex.base.annotation.InjectView;
import com.wellebex.base.util.ToastUtil;
import com.wellebex.core.listener.OnClickEffectiveListener;
import com.wellebex.core.util.Handler_String;
import com.wellebex.net.listener.IHttpRequestListener;
import com.wellebex.netbus.v1.request.UserCenterRequestManager;
import com.wellebex.netbus.v1.response.user.UserResetPswRes;
import com.wellebex.ui.edittext.CustomEditText;

import java.util.List;

/**
 * 忘记密码设置新密码
 */
public class UserForgetModifyPswActivity extends WellebexBaseActivity {

	@InjectView
	private View userBtnFin;
	@InjectView
	private CustomEditText userEtPsw;
	@InjectView
	private CustomEditText userEtConfirmPsw;

	@InjectView
	private Toolbar wellebexToolBar;

	private String phoneNumber;
	private String smsCode;
	private String patName;

	@Override
	protected int getLayoutId() {
		return R.layout.wellebex_activity_user_formodifypsw_v1;
	}

	@Override
	protected void initLayout() {
		setToolBar(wellebexToolBar);
		// Unless both a phone number and an SMS code arrived, the finish button gets no listener,
		// so the screen cannot submit.
		if (getInitData()) {
			userEtPsw.requestFocus();
			userBtnFin.setOnClickListener(viewOnClickListener);
		}
	}

	private boolean getInitData() {
		boolean result = false;

		Intent intent = getIntent();
		if (intent != null) {
			phoneNumber = intent.getStringExtra("userForPswPhoneNum");
			smsCode = intent.getStringExtra("userForPswSmsCode");
			patName = intent.getStringExtra("userPatientName");

			// The patient name is not required here; a blank one only selects the request variant
			// without it.
			if (!Handler_String.isBlank(phoneNumber) && !Handler_String.isBlank(smsCode)) {
				result = true;
			}
		}

		return result;
	}

	private OnClickEffectiveListener viewOnClickListener = new OnClickEffectiveListener() {
		@Override
		public void onClickEffective(View v) {
			switch (v.getId()) {
			case R.id.userBtnFin:
				/** 完成 **/
				doModifyPswEvent();
				break;
			default:
				break;
			}
		}
	};

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		outState.putString("userForPswPhoneNum", phoneNumber);
		outState.putString("userForPswSmsCode", smsCode);
		outState.putString("userPatientName", patName);

		super.onSaveInstanceState(outState);
	}

	@Override
	protected void initBundle(Bundle savedInstanceState) {
		// These keys match the ones written in onSaveInstanceState and the Intent extra names.
		phoneNumber = savedInstanceState.getString("userForPswPhoneNum");
		smsCode = savedInstanceState.getString("userForPswSmsCode");
		patName = savedInstanceState.getString("userPatientName");

		super.initBundle(savedInstanceState);
	}

	/**
	 * 修改密码逻辑
	 */
	private void doModifyPswEvent() {
		// Both fields are trimmed before comparison, so " abc " and "abc" count as equal.
		String psw = userEtPsw.getText().toString().trim();
		String confirmPsw = userEtConfirmPsw.getText().toString().trim();

		if (isInputCorrect(psw, confirmPsw)) {
			showProgressDialog(this);

			// A blank patient name selects the plain reset call; otherwise the name is sent along
			// with the phone number, new password and code.
			if (Handler_String.isBlank(patName)) {
				UserCenterRequestManager.setModifyPswGetBackRes(this, phoneNumber, psw, smsCode, resetPswCallBack);
			} else {
				UserCenterRequestManager.setModifyPswGetBackWithPatRes(this, phoneNumber, psw, smsCode, patName, resetPswCallBack);
			}
		}
	}

	private IHttpRequestListener<UserResetPswRes> resetPswCallBack = new IHttpRequestListener<UserResetPswRes>() {

		@Override
		public void onSuccess(UserResetPswRes data, List<UserResetPswRes> dataList, String html) {
			cancelProgressDialog();
			
			/** 返回 **/
			setResult(RESULT_OK);
			// Finishing with RESULT_OK lets the starting activity's onActivityResult see that the
			// reset succeeded.
			finish();
		}

		@Override
		public void onFail(String kind, String errMsg) {
			// On failure only the dialog is dismissed, and the typed passwords stay in place for
			// another try.
			cancelProgressDialog();
		}
	};

	private boolean isInputCorrect(String psw, String confirmPsw) {
		boolean isCorrect = false;
		int toastSource = 0;

		// The checks run in order and the first failure picks the message. For example, psw "abc"
		// with confirm "abd" passes both blank checks, gets the mismatch message and returns
		// false.
		if (Handler_String.isBlank(psw)) {
			toastSource = R.string.wellebex_user_forpsw_psw_no_psw_toast;

		} else if (Handler_String.isBlank(confirmPsw)) {
			toastSource = R.string.wellebex_user_forpsw_psw_no_confirm_toast;

		} else if (!psw.equals(confirmPsw)) {
			toastSource = R.string.wellebex_user_forpsw_psw_no_fit_toast;

		} else {
			isCorrect = true;
		}

		ToastUtil.showCustomToast(getApplicationContext(), toastSource);

		return isCorrect;
	}

}
