/*
 * Shows the registration notice in a web view and requires the agreement checkbox before the user
 * can pick advance or same-day registration. initLayout configures the web view, starts the notice
 * request, and hides buttons according to the intent type and a config flag. A loaded notice URL
 * goes into the web view and is stored as the single AppointNoticeDB row. A button press sets
 * registerType; the same-day path first asks the server whether it is available. checkHosArea then
 * fetches the area list once and caches it, and selectHosArea skips the area screen when there are
 * zero or one areas.
 */
package com.wellebex.register.v1.activity;

import android.content.Intent;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.CheckBox;

import com.wellebex.R;
import com.wellebex.abs.param.BaseJSONObject;
import com.wellebex.base.activity.WellebexBaseActivity;
import com.wellebex.base.annotation.InjectView;
import com.wellebex.base.util.ToastUtil;
import com.wellebex.bridge.contants.RegisterActionContants;
import com.wellebex.bridge.view.CustomWebView;
import com.wellebex.bridge.view.web.WellebexWebChromeClient;
import com.wellebex.core.app.Ioc;
import com.wellebex.core.listener.OnClickEffectiveListener;
import com.wellebex.core.util.Handler_String;
import com.wellebex.core.util.Handler_Verify;
import com.wellebex.net.listener.IHttpRequestListener;
import com.wellebex.netbus.v1.config.DynamicConfigUtil;
import com.wellebex.netbus.v1.request.HosRequestManager;
import com.wellebex.netbus.v1.request.RegisterRequestManager;
import com.wellebex.netbus.v1.request.SystemRequestManager;
import com.wellebex.netbus.v1.response.hos.HosAreaListRes;
import com.wellebex.netbus.v1.response.system.AppointNoticeRes;
import com.wellebex.register.v1.entity.db.AppointNoticeDB;
import com.wellebex.register.v1.web.RegWebChromeClient;
import com.wellebex.ui.materialdialogs.MaterialDialog;
import com.wellebex.ui.materialdialogs.Theme;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class RegNoticeActivity extends WellebexBaseActivity{
	
	@InjectView
	private Toolbar wellebexToolBar;

	@InjectView
	private CheckBox regChkBox;
	
	@InjectView
	private CustomWebView regTvContent;
	
	@InjectView
	private View regBtnRegister;
	
	@InjectView
	private View regBtnToday;
	
	@InjectView
	private View regLLRegister;
	
	@InjectView
	private View regLLToday;
	/**
	 * Stays -1 until a button press sets it to 1 for the register button or 2 for the today
	 * button.
	 */
	int registerType = -1;
	/**
	 * Filled by loadHosAreaList and reused on later presses, so the area request runs at most once
	 * per successful load.
	 */
	private ArrayList<HosAreaListRes> hosAreaList = null;
	
	@Override
	protected int getLayoutId() {
		return R.layout.wellebex_activity_reg_notice_v1;
	}

	@Override
	protected void initLayout() {
		setToolBar(wellebexToolBar);
		regTvContent.setUseFailView(true);
		HashMap<String, String> headMap=new HashMap<String, String>();
		headMap.put("Cache-Control", "no-cache");
		regTvContent.setHeader(headMap);
		WellebexWebChromeClient regWebChromeClient = new RegWebChromeClient();
		regWebChromeClient.setActivity(this);
		regTvContent.setWebChromeClient(regWebChromeClient);
		
		initWholeView(R.id.regTvContent);
		
		// Passing false runs in the foreground: progress is shown, and on failure a fail view
		// offers a retry.
		loadNoticeHttp(false);
		
		boolean isRegBtnShow = true;
		boolean isBookBtnShow = true;
		Intent intent = getIntent();
		if(intent != null) {
			// Type 1 hides the today button and type 2 hides the register button. Any other value,
			// including the default 0 when the extra is absent, keeps both visible.
			int regType = intent.getIntExtra("appointmentDayType", 0);
			if(regType == 1) {
				isBookBtnShow = false;
			} else if(regType == 2) {
				isRegBtnShow = false;
			}
        }
        
		// Exceptions from the config lookup are swallowed. The finally block still applies
		// visibility, so the buttons then follow the intent-based flags alone.
		try {
			String bookBtnConfig = DynamicConfigUtil.getSysConfig("register", "2", "isRegisterNow");
			if (bookBtnConfig != null && bookBtnConfig.equals("1")) { //当日挂号功能未开启
				isBookBtnShow = false;
	        }
		} catch(Exception e) {
			
		}finally {
			regLLRegister.setVisibility(isRegBtnShow ? View.VISIBLE : View.GONE);
			regLLToday.setVisibility(isBookBtnShow ? View.VISIBLE : View.GONE);
		}
		
		regBtnRegister.setOnClickListener(viewOnClickListener);
		regBtnToday.setOnClickListener(viewOnClickListener);
	}
	
	/**
	 * isBackground suppresses the progress indicator and the fail view; the calls shown here all
	 * pass false.
	 */
	private void loadNoticeHttp(final boolean isBackground) {
		if(!isBackground) {
			startProgress();
		}
		SystemRequestManager.getAppointNoticeRes(this, new IHttpRequestListener<AppointNoticeRes>() {
			
			@Override
			public void onSuccess(AppointNoticeRes data, List<AppointNoticeRes> dataList, String html) {
				// A null payload is treated the same as a request failure.
				if(data != null) {
					doSuccessEvent(data.getCateValue(), isBackground);
				} else {
					doFailEvent(isBackground);
				}
			}
			
			@Override
			public void onFail(String kind, String errMsg) {
				doFailEvent(isBackground);
			}
		});
	}
	
	private void doSuccessEvent(String noticeUrl, boolean isBackground) {
		if(!isBackground) {
			endProgress();
			setViewByStatus(SUCCESS_VIEW);
		}
		
		// For a null URL the success view still shows, but nothing is loaded or stored. deleteAll
		// followed by save keeps exactly one row, holding the latest URL.
		if(noticeUrl != null) {
			regTvContent.loadUrl(noticeUrl);
			Ioc.getIoc().getDb().deleteAll(AppointNoticeDB.class);
			Ioc.getIoc().getDb().save(new AppointNoticeDB(noticeUrl));
		}
	}
	
	private void doFailEvent(boolean isBackground) {
		if(!isBackground) {
			endProgress();
			// The fail view's click listener reruns the foreground load, so the user can retry as
			// often as needed.
			setViewByStatus(FAIL_VIEW).setOnClickListener(new OnClickEffectiveListener() {
				@Override
				public void onClickEffective(View v) {
					loadNoticeHttp(false);
				}
			});
		}

	}
	
	/**
	 * Shared by both buttons. With the checkbox unticked, only a toast appears and registerType is
	 * left unchanged.
	 */
	OnClickEffectiveListener viewOnClickListener = new OnClickEffectiveListener() {
		
		@Override
		public void onClickEffective(View v) {
			if(!regChkBox.isChecked()) {
				ToastUtil.showCustomToast(getApplicationContext(), R.string.wellebex_reg_notice_no_deal_toast);
				
			} else {
				if(v.getId() == R.id.regBtnRegister) {
					registerType = 1;
					checkHosArea();
				} else if(v.getId() == R.id.regBtnToday) {
					registerType = 2;
					showProgressDialog(RegNoticeActivity.this);
					// Any success continues, because the returned Boolean is not inspected. On
					// failure a dialog shows the server message, but only when it is not blank;
					// otherwise nothing visible happens.
					RegisterRequestManager.checkTodayRegUsableRes(RegNoticeActivity.this, true, new IHttpRequestListener<Boolean>() {
						@Override
						public void onSuccess(Boolean data, List<Boolean> dataList, String html) {
							cancelProgressDialog();
							checkHosArea();
						}
						@Override
						public void onFail(String kind, String errMsg) {
							cancelProgressDialog();
							if(!Handler_String.isBlank(errMsg)) {
								new MaterialDialog.Builder(RegNoticeActivity.this)
									.theme(Theme.LIGHT)
									.content(errMsg)
									.positiveText(android.R.string.yes)
									.positiveColor(getResources().getColor(R.color.wellebex_app_color_dialog_positive))
									.show();
							}
						}
					});
				}
			}
		}
	};
	
	/**
	 * Fetches only while the cache is null. After any successful load the cached list is reused
	 * and not refreshed.
	 */
	private void checkHosArea() {
		if(hosAreaList == null) {
			loadHosAreaList();
		} else {
			selectHosArea();
		}
	}

	private void loadHosAreaList() {
		showProgressDialog(this);
		HosRequestManager.getHosAreaListRes(this, new IHttpRequestListener<HosAreaListRes>() {
			@Override
			public void onSuccess(HosAreaListRes data, List<HosAreaListRes> dataList, String html) {
				cancelProgressDialog();
				// A null dataList still leaves an empty, non-null list, so later presses skip the
				// request. A failed request leaves the cache null, so the next press retries.
				if(hosAreaList == null) {
					hosAreaList = new ArrayList<>();
				} else {
					hosAreaList.clear();
				}
				if(dataList != null) {
					hosAreaList.addAll(dataList);
				}
				selectHosArea();
			}
			@Override
			public void onFail(String kind, String errMsg) {
				cancelProgressDialog();
				ToastUtil.showCustomToast(getApplicationContext(), errMsg);
			}
		});
	}

	/**
	 * With an empty list hosAreaId stays 0, and with one area whose id is 7 it becomes 7. Both go
	 * straight to the department step, following the same config rule as the district screen. Two
	 * or more areas open the district screen with the whole list.
	 */
	private void selectHosArea() {
		if(Handler_Verify.isListTNull(hosAreaList)
				|| hosAreaList.size() == 1) {
			long hosAreaId = 0L;
			if(hosAreaList != null && hosAreaList.size() == 1) {
				hosAreaId = hosAreaList.get(0).getHosDistId();
			}

			// Nothing opens while registerType is still -1.
			if(registerType != -1) {
				BaseJSONObject param = new BaseJSONObject();
				param.put("appointmentDayType", registerType);
				param.put("hosAreaId", hosAreaId);
				String clinicTypeSelectPageConfig = DynamicConfigUtil.getSysConfig("register", "2", "expertSelfWebAddr");
				if(Handler_String.isBlank(clinicTypeSelectPageConfig)) {
					openNewActivity(RegisterActionContants.ACTION_REGISTER_DEPARTMENTLIST_V1.val(), param);
				} else {
					param.put("clinicTypeUrl", clinicTypeSelectPageConfig);
					openNewActivity(RegisterActionContants.ACTION_REGISTER_DEPARTMENTTYPE_V1.val(), param);
				}
			}
		} else {
			Intent intent = new Intent(RegisterActionContants.ACTION_REGISTER_DISTRICT_V1.val());
			// Limits the action-based intent to this app's own package.
			intent.setPackage(getPackageName());
			intent.putExtra("appointmentDayType", registerType);
			intent.putParcelableArrayListExtra("hosAreaList", hosAreaList);
			startActivity(intent);
		}
	}

	@Override
	protected void onDestroy() {
		// Releases the web view before the activity itself is torn down.
		regTvContent.onDestroy();
		super.onDestroy();
	}
}
