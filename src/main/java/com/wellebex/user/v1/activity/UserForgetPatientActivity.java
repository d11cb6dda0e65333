/*
 * Middle step of password recovery. It takes the phone number and SMS code from the Intent, asks
 * for a patient name and has the server check it against that phone number. After the check
 * succeeds, it opens the new-password screen with all three values under request code 1001. When
 * that screen reports RESULT_OK, it passes RESULT_OK to its own caller and finishes.
 */
package com.wellebex.user.v1.activity;

import android.content.Intent;
import android.support.v7.widget.Toolbar;
import android.view.View;

import com.wellebex.R;
import com.wellebex.abs.param.BaseJSONObject;
import com.wellebex.base.activity.WellebexBaseActivity;
import com.wellebex.base.annotation.InjectView;
import com.wellebex.base.util.ToastUtil;
import com.wellebex.base.view.RoundCornerButton;
import com.wellebex.bridge.contants.UserCenterActionContants;
import com.wellebex.core.listener.OnClickEffectiveListener;
import com.wellebex.core.util.Handler_String;
import com.wellebex.net.listener.IHttpRequestListener;
import com.wellebex.netbus.v1.request.UserCenterRequestManager;
import com.wellebex.ui.edittext.CustomEditText;

import java.util.List;

/**
 * 忘记密码根据就诊人验证
 */
public class UserForgetPatientActivity extends WellebexBaseActivity {

	@InjectView
	private RoundCornerButton userBtnNext;
	@InjectView
	private CustomEditText userTvPat;

	@InjectView
	private Toolbar wellebexToolBar;

	private String phoneNumber;
	private String smsCode;

	/** 就诊人名字 **/
	private String patName;

	@Override
	protected int getLayoutId() {
		return R.layout.wellebex_activity_user_forpatient_v1;
	}

	@Override
	protected void initLayout() {
		setToolBar(wellebexToolBar);
		// The next button is wired only when the phone number and SMS code both arrived non-blank.
		if (getIntentData()) {
			userTvPat.requestFocus();
			userBtnNext.setOnClickListener(viewOnclickListener);
		}
	}

	private boolean getIntentData() {
		boolean result = false;

		Intent intent = getIntent();
		if (intent != null) {
			/** 手机号 **/
			phoneNumber = intent.getStringExtra("userForPswPhoneNum");
			smsCode = intent.getStringExtra("userForPswSmsCode");

			if (!Handler_String.isBlank(phoneNumber) && !Handler_String.isBlank(smsCode)) {
				result = true;
			}
		}

		return result;
	}

	private OnClickEffectiveListener viewOnclickListener = new OnClickEffectiveListener() {
		@Override
		public void onClickEffective(View v) {
			switch (v.getId()) {
			case R.id.userBtnNext:
				/** 下一步逻辑 **/
				checkPatName();
				break;
			default:
				break;
			}
		}
	};

	/**
	 * 就诊人验证逻辑
	 */
	private void checkPatName() {
		// The name is stored in a field so the request callback below can forward the same trimmed
		// value.
		patName = userTvPat.getText().toString().trim();

		if (Handler_String.isBlank(patName)) {
			ToastUtil.showCustomToast(getApplicationContext(), R.string.wellebex_user_forpat_patient_no_patient_toast);
			
		} else {
			showProgressDialog(UserForgetPatientActivity.this);

			UserCenterRequestManager.checkUserPatientRes(this, phoneNumber, patName, new IHttpRequestListener<Boolean>() {

				@Override
				public void onSuccess(Boolean data, List<Boolean> dataList, String html) {
					cancelProgressDialog();
					
					/** 就诊人正确，跳转下一页，填写新密码 **/
					BaseJSONObject param = new BaseJSONObject();
					// These keys match the extra names that the new-password screen reads.
					param.put("userForPswPhoneNum", phoneNumber);
					param.put("userForPswSmsCode", smsCode);
					param.put("userPatientName", patName);

					openNewActivityForResult(UserCenterActionContants.ACTION_USER_FORMODIFYPSW_V1.val(), 1001, param);
				}

				@Override
				public void onFail(String kind, String errMsg) {
					// Failure only hides the progress dialog, and the entered name stays for a
					// retry.
					cancelProgressDialog();
				}
			});
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
		switch (requestCode) {
		case 1001:
			// Any other result, such as the user backing out of the next screen, leaves this
			// screen open.
			if(resultCode == RESULT_OK){
				/** 密码设置成功 **/
				setResult(RESULT_OK);
				finish();
			}
			break;

		default:
			break;
		}
	}

}
