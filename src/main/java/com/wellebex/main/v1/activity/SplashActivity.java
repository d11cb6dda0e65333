/*
 * Splash screen that may first offer to uninstall a configured package, then requests the
 * navigation menu and the system configuration at the same time, before moving on. Each request
 * has a loading flag and a loaded flag. Every callback clears its loading flag and calls
 * doLoadCompleteEvent, which acts only once both requests have settled. If both loaded,
 * gotoNextActivity starts the services and a skip button with a countdown, and then opens the
 * welcome or main screen. If either failed, a retry or quit dialog appears. A failed request still
 * counts as loaded when the local database already holds rows of that kind, and returning from the
 * uninstall screen resumes loading through onResume.
 */
package com.wellebex.main.v1.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.wellebex.R;
import com.wellebex.base.activity.WellebexBaseActivity;
import com.wellebex.base.annotation.InjectView;
import com.wellebex.base.contants.BackAwayContants;
import com.wellebex.base.util.SharedPreferencesUtil;
import com.wellebex.bridge.contants.MainActionContants;
import com.wellebex.core.app.Ioc;
import com.wellebex.core.db.sqlite.Selector;
import com.wellebex.core.listener.OnClickEffectiveListener;
import com.wellebex.core.manager.ActivityManager;
import com.wellebex.core.util.Handler_String;
import com.wellebex.core.util.Handler_System;
import com.wellebex.core.util.Handler_Verify;
import com.wellebex.main.v1.config.NaviConfig;
import com.wellebex.main.v1.entity.db.NaviItemDB;
import com.wellebex.net.listener.IHttpRequestListener;
import com.wellebex.netbus.v1.config.db.SysConfigDB;
import com.wellebex.netbus.v1.manager.WellebexServerManager;
import com.wellebex.netbus.v1.request.MainRequestManager;
import com.wellebex.netbus.v1.response.main.NaviMenuRes;
import com.wellebex.netbus.v1.response.main.SysConfigPageRes;
import com.wellebex.ui.materialdialogs.MaterialDialog;
import com.wellebex.ui.materialdialogs.Theme;
import com.nineoldandroids.view.ViewHelper;
import com.nineoldandroids.view.ViewPropertyAnimator;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.util.ArrayList;
import java.util.List;

/**
 * 广告页
 */
public class SplashActivity extends WellebexBaseActivity {
	@InjectView
	private View splashBtnSkip;
	@InjectView
	private ImageView splashIvBg;
	@InjectView
	private TextView splashTvTime;

	/**
	 * Set once the uninstall screen has been launched, so that onResume continues loading after
	 * the user returns.
	 */
	private boolean turnFromUnInstall = false;

	private CountDownTimer mc;

	private MaterialDialog mDialog;

	/**
	 * Countdown length in milliseconds; the resource value replaces it when present.
	 */
	private int showTime = 2000;

	/** 表示导航菜单数据是否已更新完成 */
	private boolean hasNaviLoaded = false;
	/** 表示配置数据是否更新完成 */
	private boolean hasConfigLoaded = false;
	/** 导航菜单正在更新 */
	private boolean isNaviLoading = false;
	/** 配置正在更新 */
	private boolean isConfigLoading = false;

	@Override
	protected int getLayoutId() {
		return R.layout.wellebex_activity_splash_v1;
	}

	@Override
	protected void initLayout() {
		setBackAwayMode(BackAwayContants.Double);
		try {
			showTime = getResources().getInteger(R.integer.wellebex_splash_show_time);
		} catch (Exception e) {
		}
		loadAdvertisePic();
	}

	@Override
	public void onResume() {
		// getAppConfigs ignores this call while requests are running, and goes straight to
		// gotoNextActivity when both kinds of data are already loaded.
		if (turnFromUnInstall) {
			getAppConfigs();
		}
		super.onResume();
	}

	/**
	 * 加載廣告圖
	 */
	private void loadAdvertisePic() {
		String hosId = SharedPreferencesUtil.getXmlStringData("wellebexAdvertiseHos");
		// The cached advertisement image is used only if it was stored for the current
		// WellebexServerManager.getWellebexHosId(); otherwise both stored keys are cleared.
		if (WellebexServerManager.getWellebexHosId().equals(hosId)) {
			String adUrl = SharedPreferencesUtil.getXmlStringData("wellebexAdvertiseUrl");
			// The splash drawable appears while loading and also when the URL is empty or the load
			// fails.
			ImageLoader.getInstance().displayImage(adUrl, splashIvBg, new DisplayImageOptions.Builder().bitmapConfig(Bitmap.Config.RGB_565).imageScaleType(ImageScaleType.EXACTLY)
					.showImageOnLoading(R.drawable.wellebex_splash_bg).showImageForEmptyUri(R.drawable.wellebex_splash_bg).showImageOnFail(R.drawable.wellebex_splash_bg).cacheInMemory(true)
					.cacheOnDisk(true).build());
		} else {
			SharedPreferencesUtil.clearXmlDataByKey("wellebexAdvertiseUrl");
			SharedPreferencesUtil.clearXmlDataByKey("wellebexAdvertiseHos");
		}
		try {
			final String originalPackage = getString(R.string.wellebex_app_original_package);
			// When the resource names a package installed on the device, a non-cancelable dialog
			// replaces the direct call to getAppConfigs, and each button path leads back to it:
			// cancel calls it at once, yes calls it through onResume, or at once if the uninstall
			// intent throws.
			if (!Handler_String.isBlank(originalPackage) && Handler_System.isAppInstalled(originalPackage)) {
				new MaterialDialog.Builder(this).theme(Theme.LIGHT).content(R.string.wellebex_splash_original_toast).cancelable(false).positiveText(android.R.string.yes)
						.negativeText(android.R.string.cancel).positiveColor(getResources().getColor(R.color.wellebex_app_color_dialog_positive)).
						negativeColor(getResources().getColor(R.color.wellebex_app_color_dialog_negative))
						.callback(new MaterialDialog.ButtonCallback() {
							@Override
							public void onPositive(MaterialDialog dialog) {
								try {
									Intent intent = new Intent();
									intent.setAction(Intent.ACTION_DELETE);
									intent.setData(Uri.parse("package:" + originalPackage));
									intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
									startActivity(intent);
									turnFromUnInstall = true;
								} catch (Exception e) {
									getAppConfigs();
								}
							}

							@Override
							public void onNegative(MaterialDialog dialog) {
								getAppConfigs();
							}
						}).show();
				// Skips the getAppConfigs call below, because the dialog callbacks handle it.
				return;
			}
		} catch (Exception e) {
		}
		getAppConfigs();
	}

	/**
	 * 获取应用配置
	 */
	private void getAppConfigs() {
		// Prevents duplicate requests while a retry or onResume fires during loading.
		if (isNaviLoading || isConfigLoading) {
			return;
		}
		if (hasNaviLoaded && hasConfigLoaded) {
			gotoNextActivity();
		} else {
			// Both flags are set before either request starts, so a callback that returns first
			// sees the other still loading and does not move on early. Only data not yet loaded is
			// requested again: if the menu succeeded and the config failed, a retry calls only
			// updateSysConfig.
			isNaviLoading = !hasNaviLoaded;
			isConfigLoading = !hasConfigLoaded;
			if (isNaviLoading) {
				getHttpNaviMenu();
			}
			if (isConfigLoading) {
				updateSysConfig();
			}
		}
	}

	/**
	 * 获取导航菜单数据
	 */
	private void getHttpNaviMenu() {
		MainRequestManager.getNaviMenuRes(this, null, false, new IHttpRequestListener<NaviMenuRes>() {

			@Override
			public void onSuccess(NaviMenuRes data, List<NaviMenuRes> dataList, String html) {
				if (!Handler_Verify.isListTNull(dataList)) {
					String interrogationCode = null, uBerCode = null;
					String serviceCode = null, hosNaviCode = null;
					String serviceUrl = null;
					try {
						// If a resource is missing the remaining codes stay null, and their
						// matching flags below stay false.
						interrogationCode = getString(R.string.wellebex_navi_xswz_code);
						uBerCode = getString(R.string.wellebex_navi_uber_code);
						serviceCode = getString(R.string.wellebex_navi_zxkf_code);
						hosNaviCode = getString(R.string.wellebex_navi_yydh_code);
					} catch (Exception e) {
					}
					boolean hasInterrogationModule = false;
					boolean hasUberModule = false;
					boolean hasHosNaviModule = false;
					List<NaviItemDB> naviItems = new ArrayList<NaviItemDB>();
					for (int i = 0; i < dataList.size(); i++) {
						NaviMenuRes naviItemRes = dataList.get(i);
						if (naviItemRes != null) {
							if (interrogationCode != null && interrogationCode.equals(naviItemRes.getAppCode())) {
								hasInterrogationModule = true;
							}
							if (uBerCode != null && uBerCode.equals(naviItemRes.getAppCode())) {
								hasUberModule = true;
							}
							if (hosNaviCode != null && hosNaviCode.equals(naviItemRes.getAppCode())) {
								hasHosNaviModule = true;
							}
							if (serviceCode != null && serviceCode.equals(naviItemRes.getAppCode())) {
								// The service URL is recorded only for link type "2"; otherwise
								// null is stored.
								if ("2".equals(naviItemRes.getLinkType())) {
									serviceUrl = naviItemRes.getLink();
								}
							}
							NaviItemDB naviItemDB = new NaviItemDB(naviItemRes);
							naviItems.add(naviItemDB);
						}
					}
					SharedPreferencesUtil.setData("hasInterrogationModule", hasInterrogationModule);
					SharedPreferencesUtil.setData("hasUberModule", hasUberModule);
					SharedPreferencesUtil.setData("hasHosNaviModule", hasHosNaviModule);
					SharedPreferencesUtil.setData("nativeOnlineServiceUrl", serviceUrl);
					// An empty list is passed to NaviConfig.saveNaviInfo as null.
					if (naviItems.size() == 0) {
						naviItems = null;
					}
					NaviConfig.saveNaviInfo(naviItems);
					hasNaviLoaded = true;
				} else {
					// An empty response counts as a failure and leads to the retry dialog.
					hasNaviLoaded = false;
				}
				isNaviLoading = false;
				doLoadCompleteEvent();
			}

			@Override
			public void onFail(String kind, String errMsg) {
				isNaviLoading = false;
				// 表示本地已经添加过数据了
				hasNaviLoaded = Ioc.getIoc().getDb().findFirst(Selector.from(NaviItemDB.class).limit(1)) != null;
				doLoadCompleteEvent();
			}
		});
	}

	/**
	 * 更新系统数据
	 */
	private void updateSysConfig() {
		// The stored md5 is sent only when it is non-blank and the SysConfigDB table has at least
		// one row; an empty table or a query exception sends null instead.
		String md5Key = SharedPreferencesUtil.getXmlStringData("hundsunDynamicParamConfigMd5");
		if (Handler_String.isBlank(md5Key)) {
			md5Key = null;
		}
		try {
			if (md5Key != null && Ioc.getIoc().getDb().findFirst(Selector.from(SysConfigDB.class).limit(1)) == null) {
				throw new NullPointerException();
			}
		} catch (Exception e) {// 本地数据库为空--加载配置参数
			md5Key = null;
		}
		MainRequestManager.getSysConfigV2Res(this, null, null, null, md5Key, new IHttpRequestListener<SysConfigPageRes>() {

			@Override
			public void onSuccess(SysConfigPageRes data, List<SysConfigPageRes> dataList, String html) {
				try {
					// With null data, existing local rows are kept and count as loaded; with null
					// data and an empty table, the load fails.
					if (data == null && Ioc.getIoc().getDb().findFirst(Selector.from(SysConfigDB.class).limit(1)) == null) {
						throw new NullPointerException();
					}
					if (data != null) {
						// The table is replaced entirely before the new md5 is saved, so the
						// stored md5 always follows a completed rewrite.
						Ioc.getIoc().getDb().deleteAll(SysConfigDB.class);
						List<SysConfigDB> sysConfigDBs = SysConfigDB.parseData(data.getCommonParamVos());
						if (sysConfigDBs != null && sysConfigDBs.size() > 0) {
							Ioc.getIoc().getDb().saveAll(sysConfigDBs);
						}
						SharedPreferencesUtil.setData("hundsunDynamicParamConfigMd5", data.getMd5Key());
					}
					hasConfigLoaded = true;
				} catch (Exception e) {
					hasConfigLoaded = false;
				}
				isConfigLoading = false;
				doLoadCompleteEvent();
			}

			@Override
			public void onFail(String kind, String errMsg) {
				isConfigLoading = false;
				// As with the menu, failure is tolerated when local config rows already exist.
				hasConfigLoaded = Ioc.getIoc().getDb().findFirst(Selector.from(SysConfigDB.class).limit(1)) != null;
				doLoadCompleteEvent();
			}
		});
	}

	/**
	 * 导航和配置数据加载完成
	 */
	private synchronized void doLoadCompleteEvent() {
		// Does nothing until both requests have settled, so whichever callback finishes last
		// decides the outcome.
		if (isNaviLoading || isConfigLoading) {
		} else if (hasNaviLoaded && hasConfigLoaded) {
			gotoNextActivity();
		} else {
			// The dialog is built once and reused on later failures; reload calls getAppConfigs
			// and quit exits through ActivityManager.
			if (mDialog == null) {
				mDialog = new MaterialDialog.Builder(SplashActivity.this).theme(Theme.LIGHT).content(R.string.wellebex_splash_load_config_fail_toast).cancelable(false)
						.positiveText(R.string.wellebex_splash_load_config_reload_btn).negativeText(R.string.wellebex_splash_load_config_quit_btn)
						.positiveColor(getResources().getColor(R.color.wellebex_app_color_dialog_positive))
						.negativeColor(getResources().getColor(R.color.wellebex_app_color_dialog_positive)).callback(new MaterialDialog.ButtonCallback() {
							@Override
							public void onPositive(MaterialDialog dialog) {
								getAppConfigs();
							}

							@Override
							public void onNegative(MaterialDialog dialog) {
								ActivityManager.getActivityManager().exit();
							}
						}).build();
			}
			// Avoids showing the same dialog twice when both callbacks report failure.
			if (!mDialog.isShowing()) {
				mDialog.show();
			}
		}
	}

	/**
	 * 进行相关跳转
	 */
	private void gotoNextActivity() {
		startService();
		splashBtnSkip.setVisibility(View.VISIBLE);
		// The skip button fades in from transparent over 250 ms; any running animation is
		// cancelled first.
		ViewHelper.setAlpha(splashBtnSkip, 0F);
		ViewPropertyAnimator.animate(splashBtnSkip).cancel();
		ViewPropertyAnimator.animate(splashBtnSkip).alpha(1F).setDuration(250).start();
		// Shows whole seconds, for example 2000 ms becomes "2秒".
		splashTvTime.setText((showTime / 1000) + "秒");
		splashBtnSkip.setOnClickListener(new OnClickEffectiveListener() {
			@Override
			public void onClickEffective(View v) {
				showNextActivity();
			}
		});
		// The timer is created only once, so showTime is fixed at its first use; later calls
		// restart the same timer.
		if (mc == null) {
			mc = new CountDownTimer(showTime, 1000) {
				// Ticks every 1000 ms; integer division rounds the seconds left down, so 1500 ms
				// shows "1秒".
				public void onTick(long millisUntilFinished) {
					splashTvTime.setText((millisUntilFinished / 1000) + "秒");
				}

				public void onFinish() {
					splashBtnSkip.setVisibility(View.GONE);
					showNextActivity();
				}
			};
		}
		mc.start();
	}

	/**
	 * 下一个Activity
	 */
	private void showNextActivity() {
		// The key is the app version number followed by "hundsunSplashRunned"; while it is false
		// for this version the welcome screen opens, otherwise the main screen opens.
		boolean isFisrtRuned = SharedPreferencesUtil.getXmlBooleanData(String.format("%shundsunSplashRunned", Handler_System.getAppVersionNumber()));
		if (!isFisrtRuned) {
			openNewActivity(MainActionContants.ACTION_MAIN_WELCOME_V1.val());
		}else{
			openNewActivity(MainActionContants.ACTION_MAIN_MAIN_V1.val());
		}
		// Finishing removes the splash screen, so back navigation from the next screen does not
		// return to it.
		finish();
	}

	/**
	 * 开始服务
	 */
	private void startService() {
		// Push services are allowed unless the boolean resource says otherwise.
		boolean isPushEnable = true;
		try {
			isPushEnable = getResources().getBoolean(R.bool.wellebex_app_push_switch);
		} catch (Exception e) {
		}
		try {
			String[] serviceArray = getResources().getStringArray(R.array.wellebex_splash_service_list_actions);
			if (serviceArray == null || serviceArray.length <= 0) {
				return;
			}
			for (int i = 0; i < serviceArray.length; i++) {
				// When push is disabled, any action containing "push" is skipped.
				if (!isPushEnable && serviceArray[i].contains("push")) {
					continue;
				}
				try {
					// The action is the package name followed by the array entry; an existing
					// instance is stopped, registered in ActivityManager, then started again. Each
					// entry has its own try, so one failure is logged and the rest still start.
					String action = new StringBuffer(getPackageName()).append(serviceArray[i]).toString();
					try {
						stopService(new Intent(action).setPackage(getPackageName()));
					} catch (Exception e) {
					}
					ActivityManager.getActivityManager().putService(action);
					startService(new Intent(action).setPackage(getPackageName()));
				} catch (Exception ex) {
					Ioc.getIoc().getLogger().e(ex);
				}
			}
		} catch (Exception ex) {
			Ioc.getIoc().getLogger().e(ex);
		}
	}

	@Override
	public void finish() {
		// Dismissing the dialog before finishing keeps its window from staying attached to a
		// finished activity.
		if (mDialog != null && mDialog.isShowing()) {
			mDialog.dismiss();
		}
		mDialog = null;
		super.finish();
	}

	@Override
	public void onDestroy() {
		// Cancelling the timer stops onFinish from calling showNextActivity after the activity is
		// destroyed.
		if (mc != null) {
			mc.cancel();
		}
		super.onDestroy();
	}

}
