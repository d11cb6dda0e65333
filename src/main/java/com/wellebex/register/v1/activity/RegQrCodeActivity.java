/*
 * Draws a QR code from a registration's pickup password and shows it, with a retry on failure. The
 * password and code type come from the intent. CreateQrCodeTask gets them plus the app logo
 * drawable and reports back through the start, success and fail callbacks, which drive the
 * progress indicator and the view state. The screen listens for user status from initLayout until
 * onDestroy and closes itself on logout.
 */
package com.wellebex.register.v1.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;

import com.wellebex.R;
import com.wellebex.base.activity.WellebexBaseActivity;
import com.wellebex.base.annotation.InjectView;
import com.wellebex.core.app.Ioc;
import com.wellebex.core.listener.OnClickEffectiveListener;
import com.wellebex.core.util.Handler_String;
import com.wellebex.netbus.v1.listener.IUserStatusListener;
import com.wellebex.netbus.v1.manager.WellebexUserManager;
import com.wellebex.zxing.task.CreateQrCodeTask;

/**
 * 申请二维码
 */

public class RegQrCodeActivity extends WellebexBaseActivity implements IUserStatusListener,CreateQrCodeTask.QrTaskListener {

	//挂号单取号密码
	private String takePsw;
	//二维码类型
	private String codeType;

	@InjectView
	private Toolbar wellebexToolBar;
	@InjectView
	private ImageView regQrcodeIvImage;


	@Override
	protected int getLayoutId() {
		return R.layout.wellebex_activity_reg_qrcode_v1;
	}

	@Override
	protected void initLayout() {
		setToolBar(wellebexToolBar);
		WellebexUserManager.getInstance().register(this);
		initWholeView();
		if(getInitData()){			
			createQrCode();
		}
	}
	
	/**
	 * A blank pickup password returns false, so no task starts; the code type may be null.
	 */
	private boolean getInitData(){
		Intent intent = getIntent();
		if(intent != null){
			takePsw =  intent.getStringExtra("regDetailTakePsw");
			codeType = intent.getStringExtra("regCodeType");
			if(Handler_String.isBlank(takePsw))
				return false;
			else
				return true;
		}
		return false;
	}
	
	private void createQrCode(){
		CreateQrCodeTask task = new CreateQrCodeTask(this,this,takePsw,codeType,R.drawable.wellebex_app_logo);
		task.execute(0);
	}

	@Override
	public void onQrTaskStart() {
		startProgress();
	}

	@Override
	public void onQrTaskSuccess(Bitmap result) {
		endProgress();
		// The success view is switched in before the bitmap is set, and a failure to set the
		// bitmap is only logged.
		setViewByStatus(SUCCESS_VIEW);
		try {
			regQrcodeIvImage.setImageBitmap(result);
		} catch (Exception ex) {
			Ioc.getIoc().getLogger().e(ex);
		}
	}

	@Override
	public void onQrTaskFail() {
		endProgress();
		// A click on the fail view starts a new task with the same password and code type, so each
		// tap retries.
		setViewByStatus(FAIL_VIEW).setOnClickListener(new OnClickEffectiveListener() {
			
			@Override
			public void onClickEffective(View v) {
				createQrCode();
			}
		});
	}

	@Override
	public void onUserLogin() {}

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
