/*
 * Confirms a registration made for the same day and offers two ways on: the registration detail or
 * the home screen. The registration id, type and card id come from the intent. Only a non-zero id
 * lets the title, notice and buttons be set. The notice text key depends on the type, and the
 * screen closes itself on logout while it listens from initLayout until onDestroy.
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
import com.wellebex.netbus.v1.listener.IUserStatusListener;
import com.wellebex.netbus.v1.manager.WellebexUserManager;

/**
 * 触发挂号成功Activity 当日就诊
 * 
 */

public class RegSuccessActivity extends WellebexBaseActivity implements IUserStatusListener {
	
	/**
	 * 0 means no registration. This id is the only value saved across recreation.
	 */
	private long regId;
	//挂号、预约类型
	private int regType = -1;
	private long pcId;

    @InjectView
	private Toolbar wellebexToolBar;
    @InjectView
    private TextView regTvTitle;
    @InjectView
    private RoundCornerButton regBtnRegDetail;
    @InjectView
    private RoundCornerButton regBtnHome;
	@InjectView
	private CustomNoticeView wellebexNoticeView;
    
	@Override
	protected int getLayoutId() {
		return R.layout.wellebex_activity_reg_success_v1;
	}

	@Override
	protected void initLayout() {
		setBackAwayMode(BackAwayContants.Minimize);
		setToolBar(wellebexToolBar);
		setBackAwayMode(BackAwayContants.Confirm);
		WellebexUserManager.getInstance().register(this);
		if(getInitData()){
			setTitle(R.string.wellebex_register_result_name);
			regTvTitle.setText(R.string.wellebex_reg_success_today_title_label);
			// Type 1 selects "reminderRegNoPaySuccess"; any other type, including the -1 default,
			// selects "reminderRegNowNoPaySuccess".
			wellebexNoticeView.setContent("register","3",
					(regType == 1)
					? "reminderRegNoPaySuccess" : "reminderRegNowNoPaySuccess");
			regBtnRegDetail.setOnClickListener(new OnClickEffectiveListener() {
				
				@Override
				public void onClickEffective(View v) {
					// The activity stack is adjusted through ActivityManager with the list and
					// home screen names before the detail page opens with the registration id.
					ActivityManager.getActivityManager().only(getString(R.string.wellebex_reg_my_list_activity), getString(R.string.wellebex_reg_home_activity));
            	    BaseJSONObject param = new BaseJSONObject();
            	    param.put("regDetailId", regId);
					openNewActivity(RegisterActionContants.ACTION_REGISTER_REGDETAIL_V1.val(), param);
				}
			});
			regBtnHome.setOnClickListener(new OnClickEffectiveListener() {
				
				@Override
				public void onClickEffective(View v) {
					openHomeActivity();
				}
			});
		}
	}
	
	@Override
	protected void backConfirmEvent() {}
	
	private boolean getInitData(){
		Intent intent = getIntent();
		if(intent != null){
			regId = intent.getLongExtra("regDetailId", 0);
			regType = intent.getIntExtra("appointmentDayType", -1);
			pcId = intent.getLongExtra("patientCardId", -1);
			if(regId != 0)
				return true;
		}
		return false;
	}

    @Override
    protected void initBundle(Bundle savedInstanceState) {
        // Only the id is restored; the type comes only from the intent.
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
