/*
 * Shows the result of a finished card issue: the patient's name, ID number and phone, plus the
 * card name and number. Values arrive either as intent extras in getInitData or from saved state
 * in initBundle, and both paths end in initViewData. initViewData fills the views and makes the
 * button close the screen. The activity registers with the user manager in initLayout and
 * unregisters in onDestroy, so a logout in between closes it.
 */
package com.wellebex.transact.v1.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;

import com.wellebex.R;
import com.wellebex.base.activity.WellebexBaseActivity;
import com.wellebex.base.annotation.InjectView;
import com.wellebex.base.contants.BackAwayContants;
import com.wellebex.bridge.wigdet.notice.CustomNoticeView;
import com.wellebex.core.util.Handler_String;
import com.wellebex.netbus.v1.listener.IUserStatusListener;
import com.wellebex.netbus.v1.manager.WellebexUserManager;
import com.wellebex.ui.textview.CustomTextView;

/**
 * <p>办卡成功界面</p>
 */
public class PatientCardTransactSucActivity extends WellebexBaseActivity implements IUserStatusListener{

	// 顶部标题栏
	@InjectView
	private Toolbar wellebexToolBar;
	// 视图
	@InjectView
	private CustomNoticeView wellebexNoticeView;
	@InjectView
	private CustomTextView patCardTransactSucTvCardName, patCardTransactSucTvCardNum,
				patCardTransactSucTvName, patCardTransactSucTvIdCard, patCardTransactSucTvPhone;
	@InjectView
	private View patCardTransactSucBtn;

	// 存储传递过来的就诊人信息
	private String patPhone, patIdCard, patName;
	// 存储卡信息
	private String pcName, pcNum;

	@Override
	protected int getLayoutId() {
		return R.layout.wellebex_activity_patient_card_transact_suc_v1;
	}

	@Override
	protected void initLayout() {
		// 设置最小化
		setBackAwayMode(BackAwayContants.Minimize);

		setToolBar(wellebexToolBar);

		// 监听用户登录状态
		setBackAwayMode(BackAwayContants.Confirm);
		// Paired with unRegister in onDestroy; without it the manager would keep calling this
		// finished activity.
		WellebexUserManager.getInstance().register(this);

		// 初始化提示
		wellebexNoticeView.setContent("patient", "3", "reminderCreatePatientCardSuccess");

		// 获取传递过来的数据
		if (getInitData()) {
			// 初始化视图
			initViewData();
		}
	}

	@Override
	protected void backConfirmEvent() {
	}


	/**
	 * Missing extras simply leave the matching fields null; only a null intent makes this return
	 * false.
	 */
	private boolean getInitData() {
		boolean dataFlag = false;
		Intent intent = getIntent();
		if (intent != null) {
			patPhone = intent.getStringExtra("patientPhone");
			patIdCard = intent.getStringExtra("patientIdCard");
			patName = intent.getStringExtra("patientName");

			pcName = intent.getStringExtra("patientCardName");
			pcNum = intent.getStringExtra("patientCardNum");

			dataFlag = true;
		}
		return dataFlag;
	}

	private void initViewData() {
		// 设置就诊人信息，姓名，身份证，手机号
		patCardTransactSucTvName.setText(patName);
		patCardTransactSucTvIdCard.setIdCardText(patIdCard, true, true);
		patCardTransactSucTvPhone.setPhoneText(patPhone);
		// 设置卡信息
		patCardTransactSucTvCardName.setText(pcName);
		// A blank card number, as judged by Handler_String.isBlank, shows a hint text instead of
		// an empty field.
		if (Handler_String.isBlank(pcNum)) {
			patCardTransactSucTvCardNum.setText(R.string.wellebex_pat_card_transace_suc_no_card_hint);
		} else {
			patCardTransactSucTvCardNum.setText(pcNum);
		}

		// The confirm button just closes this screen.
		patCardTransactSucBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	// 数据恢复
	@Override
	protected void initBundle(Bundle savedInstanceState) {
		// Reads the same keys that onSaveInstanceState wrote, then fills the views again so the
		// restored values are shown.
		patPhone = savedInstanceState.getString("patientPhone");
		patIdCard = savedInstanceState.getString("patientIdCard");
		patName = savedInstanceState.getString("patientName");
		pcName = savedInstanceState.getString("patientCardName");
		pcNum = savedInstanceState.getString("patientCardNum");
		initViewData();
	}

	// 数据保存
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		outState.putString("patientPhone", patPhone);
		outState.putString("patientIdCard", patIdCard);
		outState.putString("patientName", patName);
		outState.putString("patientCardName", pcName);
		outState.putString("patientCardNum", pcNum);
		// The fields are stored before the super call, in the same bundle it saves.
		super.onSaveInstanceState(outState);
	}

	@Override
	public void onUserLogin() {}
	@Override
	public void onUserLogout() {finish();}

	@Override
	protected void onDestroy() {
		WellebexUserManager.getInstance().unRegister(this);
		super.onDestroy();
	}
}
