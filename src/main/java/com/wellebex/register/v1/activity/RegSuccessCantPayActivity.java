/*
 * Confirms a registration that could not be paid in the app and points the user to its detail or
 * to home. The texts come from the dynamic system config entry "reminderRegNoPay" under "register"
 * and "3". Its top reminder fills the subtitle and its bottom reminder fills the notice view. One
 * click listener serves both buttons by view id, and the screen closes on logout while registered
 * with the user manager.
 */
package com.wellebex.register.v1.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import com.wellebex.R;
import com.wellebex.abs.param.BaseJSONObject;
import com.wellebex.base.activity.WellebexBaseActivity;
import com.wellebex.base.annotation.InjectView;
import com.wellebex.base.contants.BackAwayContants;
import com.wellebex.base.view.RoundCornerButton;
import com.wellebex.bridge.contants.RegisterActionContants;
import com.wellebex.bridge.wigdet.notice.CustomNoticeView;
import com.wellebex.core.listener.OnClickEffectiveListener;
import com.wellebex.core.manager.ActivityManager;
import com.wellebex.core.util.Handler_String;
import com.wellebex.netbus.v1.config.DynamicConfigUtil;
import com.wellebex.netbus.v1.listener.IUserStatusListener;
import com.wellebex.netbus.v1.manager.WellebexUserManager;

/**
 * 触发挂号成功Activity 触发挂号成功
 */

public class RegSuccessCantPayActivity extends WellebexBaseActivity implements IUserStatusListener {
	
	/**
	 * A non-zero registration id is needed before initLayout sets the texts and buttons. This id
	 * is the one value saved across recreation.
	 */
	private long regId;

    @InjectView
	private Toolbar wellebexToolBar;

    @InjectView
    private TextView regTvSubTitle;
    @InjectView
    private RoundCornerButton regBtnRegDetail;
    @InjectView
    private RoundCornerButton regBtnHome;
	@InjectView
	private CustomNoticeView wellebexNoticeView;
    
	@Override
	protected int getLayoutId() {
		return R.layout.wellebex_activity_reg_success_cant_pay_v1;
	}

	@Override
	protected void initLayout() {
		setBackAwayMode(BackAwayContants.Minimize);
		setToolBar(wellebexToolBar);
		setBackAwayMode(BackAwayContants.Confirm);
		WellebexUserManager.getInstance().register(this);
		if(getInitData()){
            try{
				BaseJSONObject baseJSONObject = new BaseJSONObject(
						DynamicConfigUtil.getSysConfig("register", "3", "reminderRegNoPay"));
				// Missing keys give null. A blank top reminder, such as "" or null, hides the
				// subtitle, while the bottom reminder is passed on even when null.
				String topReminder = baseJSONObject.optString("topReminder", null);
				String bottomReminder = baseJSONObject.optString("bottomReminder", null);
				if (Handler_String.isBlank(topReminder)) {
					regTvSubTitle.setVisibility(View.GONE);
				} else {
					regTvSubTitle.setText(topReminder);
				}
				wellebexNoticeView.setContent(bottomReminder);
			}catch(Exception ex){
				regTvSubTitle.setVisibility(View.GONE);
			}
			regBtnRegDetail.setOnClickListener(viewOnClickListener);
			regBtnHome.setOnClickListener(viewOnClickListener);
		}
	}

	/**
	 * This listener is built with the activity, before initLayout hands it to both buttons. A
	 * click on any other view does nothing.
	 */
	OnClickEffectiveListener viewOnClickListener = new OnClickEffectiveListener() {
		@Override
		public void onClickEffective(View v) {
			if (v.getId() == R.id.regBtnRegDetail) {
                	// The stack is adjusted through ActivityManager with the list and home screen
                	// names before the detail page opens with the registration id.
                	ActivityManager.getActivityManager().only(getString(R.string.wellebex_reg_my_list_activity), getString(R.string.wellebex_reg_home_activity));
                	BaseJSONObject param = new BaseJSONObject();
                	param.put("regDetailId", regId);
					openNewActivity(RegisterActionContants.ACTION_REGISTER_REGDETAIL_V1.val(), param);
			} else if (v.getId() == R.id.regBtnHome) {
					openHomeActivity();
			}
		}
	};
	
	@Override
	protected void backConfirmEvent() {}
	
	private boolean getInitData(){
		Intent intent = getIntent();
		if(intent != null){
			regId = intent.getLongExtra("regDetailId", 0);
		}
		// With no intent, the id keeps its current value, which is 0 unless initBundle has set it.
		if(regId == 0)
			return false;
		else
			return true;
	}

    @Override
    protected void initBundle(Bundle savedInstanceState) {
        regId = savedInstanceState.getLong("regDetailId", 0);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        outState.putLong("regDetailId", regId);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onUserLogin() {}

    @Override
    public void onUserLogout() {
        finish();
    }

    @Override
	public void onDestroy() {
		WellebexUserManager.getInstance().unRegister(this);
		super.onDestroy();
	}
}
