/*
 * Shows a QR code built from the "qrTakePsw" and "qrCodeType" intent extras. initLayout registers
 * the screen with WellebexUserManager and reads the extras. Only when the first extra is non-empty
 * does it start a CreateQrCodeTask, with this activity passed as its QrTaskListener. The start,
 * success and failure callbacks below drive the progress indicator and switch between the success
 * and failure views. A user logout closes the screen, and onDestroy drops the registration made in
 * initLayout.
 */
package com.wellebex.selfpay.v1.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.wellebex.R;
import com.wellebex.base.activity.WellebexBaseActivity;
import com.wellebex.base.annotation.InjectView;
import com.wellebex.core.app.Ioc;
import com.wellebex.core.listener.OnClickEffectiveListener;
import com.wellebex.netbus.v1.listener.IUserStatusListener;
import com.wellebex.netbus.v1.manager.WellebexUserManager;
import com.wellebex.zxing.task.CreateQrCodeTask;

/**
 * 自费结算-二维码展示
 *
 */
public class SelfpayQrCodeActivity extends WellebexBaseActivity implements IUserStatusListener, CreateQrCodeTask.QrTaskListener {
	@InjectView
	private Toolbar wellebexToolBar;//标题
	@InjectView
	private ImageView qrCodeIvImage;//二维码控件

	private String takePsw;
	private String codeType;

	@Override
	protected int getLayoutId() {
		return R.layout.wellebex_activity_selfpay_qrcode_v1;
	}

	@Override
	protected void initLayout() {
		setToolBar(wellebexToolBar);
		// Paired with unRegister in onDestroy; while registered, a logout ends this activity.
		WellebexUserManager.getInstance().register(this);
		initWholeView();
		if(getInitData()) {
			createQrCode();
		}
	}
	
	/**
	 * 获取初始数据
	 * @return 初始数据是否正确
	 */
	private boolean getInitData() {
		Intent intent = getIntent();
		if(intent != null) {
			takePsw = intent.getStringExtra("qrTakePsw");
			codeType = intent.getStringExtra("qrCodeType");
		}
		// Only takePsw decides validity; codeType may stay null and is passed on as is. When
		// takePsw is empty, initLayout skips generation.
		if(!TextUtils.isEmpty(takePsw)) {
			return true;
		}
		return false;
	}
	
	/**
	 * 生成二维码
	 */
	private void createQrCode() {
		CreateQrCodeTask qrTask = new CreateQrCodeTask(this, this, takePsw,codeType, R.drawable.wellebex_app_logo);
		qrTask.execute(0);
	}

	@Override
	public void onQrTaskStart() {
		startProgress();
	}

	@Override
	public void onQrTaskSuccess(Bitmap result) {
		endProgress();
		setViewByStatus(SUCCESS_VIEW);
		try{
			qrCodeIvImage.setImageBitmap(result);
		}catch(Exception ex) {
			Ioc.getIoc().getLogger().e(ex);
		}
	}

	@Override
	public void onQrTaskFail() {
		endProgress();
		// Each tap on the failure view builds a new task with the same takePsw and codeType, so a
		// retry repeats the whole generation.
		setViewByStatus(FAIL_VIEW).setOnClickListener(new OnClickEffectiveListener() {
			@Override
			public void onClickEffective(View v) {
				createQrCode();
			}
		});
	}

	@Override
	public void onUserLogin() {
		;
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
