/*
 * Lets the user pick an exam reminder date and switch the reminder on or off, saves those choices
 * to the server, and returns them to the caller. Starting values come from the launching Intent.
 * oAlertDate and isRemind keep the original state so that both saving and leaving can tell whether
 * anything changed. A save sends the date first only if it changed, then the on/off flag. Only
 * after the flag request succeeds does it return RESULT_OK with the date and flag. The activity
 * registers with the user manager so a logout closes it, and it unregisters in onDestroy.
 */
package com.wellebex.gravida.v1.activity;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import com.wellebex.R;
import com.wellebex.base.activity.WellebexBaseActivity;
import com.wellebex.base.annotation.InjectView;
import com.wellebex.base.contants.BackAwayContants;
import com.wellebex.base.util.ToastUtil;
import com.wellebex.core.listener.OnClickEffectiveListener;
import com.wellebex.core.util.Handler_String;
import com.wellebex.core.util.Handler_Time;
import com.wellebex.gravida.v1.dialog.GravidaDateDialog;
import com.wellebex.gravida.v1.listener.IGravidaDateFillterListener;
import com.wellebex.net.listener.IHttpRequestListener;
import com.wellebex.netbus.v1.listener.IUserStatusListener;
import com.wellebex.netbus.v1.manager.WellebexUserManager;
import com.wellebex.netbus.v1.request.GravidaRequestManager;
import com.wellebex.ui.materialdialogs.MaterialDialog;
import com.wellebex.ui.materialdialogs.Theme;
import com.wellebex.ui.switchbtn.ToggleButton;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class GravidaAlertSettingActivity extends WellebexBaseActivity implements IGravidaDateFillterListener, IUserStatusListener{

	@InjectView
	private Toolbar wellebexToolBar;

	@InjectView
	private ToggleButton gravidaSwbReminder;
	@InjectView
	private View gravidaContainerAlert;
	@InjectView
	private TextView gravidaTvExamDate;

	/**
	 * Date currently chosen, in yyyy-MM-dd form once it comes from the dialog; null or blank means
	 * no date yet.
	 */
	private String alertDate;
	/**
	 * Date received in the Intent. It is never updated, so it is the baseline for detecting a
	 * changed date.
	 */
	private String oAlertDate;
	/**
	 * Reminder flag, 1 for on and 0 for off. It starts as the Intent value and is updated only
	 * after the server accepts a new flag.
	 */
	private int isRemind;
	/**
	 * Upper time bound handed to the date dialog; the screen only becomes interactive when it is
	 * non-blank.
	 */
	private String eddDate;

	/**
	 * Output format; dates picked in the dialog are reformatted into it before display and saving.
	 */
	private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);

	private GravidaDateDialog dateDialog;

	@Override
	protected int getLayoutId() {
		return R.layout.wellebex_activity_gravida_alert_setting_v1;
	}

	@Override
	protected void initLayout() {
		// Confirm mode goes together with the backConfirmEvent override below, which asks before
		// changes are discarded.
		this.setBackAwayMode(BackAwayContants.Confirm);
		this.setToolBar(wellebexToolBar);

		WellebexUserManager.getInstance().register(this);

		// Without eddDate the screen stays inert: no toggle or row listeners and no save menu.
		if(getInitData()) {
			if(0 == isRemind) {
				gravidaSwbReminder.setToggleOff(false);
			}else {
				gravidaSwbReminder.setToggleOn(false);
			}

			// A blank date forces the switch off whatever isRemind said, because a reminder needs
			// a date.
			if(Handler_String.isBlank(alertDate)) {
				gravidaTvExamDate.setText(R.string.wellebex_gravida_no_select);
				gravidaSwbReminder.setToggleOff(false);
			}else {
				gravidaTvExamDate.setText(alertDate);
			}

			gravidaSwbReminder.setOnClickListener(this.onToggleChangeListener);
			wellebexToolBar.inflateMenu(R.menu.wellebex_menu_save);
			wellebexToolBar.setOnMenuItemClickListener(this.menuItemClickListener);
			gravidaContainerAlert.setOnClickListener(this.btnClickListener);
		}
	}

	/**
	 * <p>方法描述：用户点击toggle按钮触发</p>
	 */
	private OnClickEffectiveListener onToggleChangeListener = new OnClickEffectiveListener() {
		@Override
		public void onClickEffective(View v) {
			// The switch will not flip until a date exists; the user gets a toast instead.
			if(Handler_String.isBlank(alertDate)) {
				ToastUtil.showCustomToast(GravidaAlertSettingActivity.this, R.string.wellebex_gravida_set_no_alert_toast);
			}else {
				gravidaSwbReminder.toggle(true);
			}
		}
	};

	/**
	 * <p>方法描述：点击返回按钮会触发的事件</p>
	 */
	@Override
	protected void backConfirmEvent() {
		int curIsRemind;
		if(gravidaSwbReminder.isToggleOn()) {
			curIsRemind = 1;
		}else {
			curIsRemind = 0;
		}
		// The screen counts as changed if a non-null date differs from oAlertDate or if the switch
		// differs from isRemind. Yes saves (and finishes only on success), cancel discards, and an
		// unchanged screen just closes.
		if((alertDate != null && !alertDate.equals(oAlertDate)) || curIsRemind != isRemind) {
			new MaterialDialog.Builder(this).theme(Theme.LIGHT)
			.content(R.string.wellebex_gradida_finish_confirm_toast)
			.positiveText(android.R.string.yes)
			.negativeText(android.R.string.cancel)
			.positiveColor(this.getResources().getColor(R.color.wellebex_app_color_dialog_positive))
			.negativeColor(this.getResources().getColor(R.color.wellebex_app_color_dialog_negative))
			.callback(new MaterialDialog.ButtonCallback() {

				@Override
				public void onPositive(MaterialDialog dialog) {
					saveGravidaExamAlertDate();
				}

				@Override
				public void onNegative(MaterialDialog dialog) {
					finish();
				}
			}).show();
		}else {
			finish();
		}
	}

	/**
	 * <p>方法描述：获取初始数据</p>
	 */
	private boolean getInitData() {
		// Reads eddDate, the date and the flag (defaulting to 0), and copies the date into
		// oAlertDate. It returns true only when eddDate is non-blank.
		Intent intent = this.getIntent();
		if(intent != null) {
			eddDate = intent.getStringExtra("eddSetValue");
			alertDate = intent.getStringExtra("examDateValue");
			isRemind = intent.getIntExtra("isRemind", 0);
			oAlertDate = alertDate;
			return !Handler_String.isBlank(eddDate);
		}
		return false;
	}

	Toolbar.OnMenuItemClickListener menuItemClickListener = new Toolbar.OnMenuItemClickListener() {
		@Override
		public boolean onMenuItemClick(MenuItem menuItem) {
			if  (menuItem.getItemId() == R.id.toolbarSaveBtn) {
				saveGravidaExamAlertDate();
			}
			// Returning false leaves the menu click unconsumed.
			return false;
		}
	};

	/**
	 * <p>方法描述：保存产检提醒日期</p>
	 */
	private void saveGravidaExamAlertDate() {
		// Rejects a date whose parsed time plus 86,400,000 ms (one day) is already past. For
		// example, a date parsed to midnight can be saved until the midnight that ends that day.
		if(System.currentTimeMillis() > Handler_Time.getInstance(alertDate).getTimeInMillis() + 86400000L) {
			ToastUtil.showCustomToast(GravidaAlertSettingActivity.this, R.string.wellebex_gravida_date_error_exam);
		}else {
			if(Handler_String.isBlank(alertDate)) {
				ToastUtil.showCustomToast(GravidaAlertSettingActivity.this, R.string.wellebex_gravida_set_no_alert_toast);
			}else {
				// If the date is unchanged, only the flag may need sending; if the flag is
				// unchanged too, the screen closes with no result.
				if(alertDate.equals(oAlertDate)) {
					int curIsRemind;
					if(gravidaSwbReminder.isToggleOn()) {
						curIsRemind = 1;
					}else {
						curIsRemind = 0;
					}
					if(curIsRemind == isRemind) {
						finish();
					}else {
						this.showProgressDialog(this);
						// oAlertDate equals alertDate in this branch, so the unchanged date is
						// what gets returned.
						setGravidaAlertOnOff(curIsRemind, oAlertDate);
					}
				}else {
					this.showProgressDialog(this);
					// If the date changed, it is sent first and then the flag chained with the
					// switch state. A failure at either step only dismisses the progress dialog,
					// and the screen stays open.
					GravidaRequestManager.setGravidaExamAlertDate(this, alertDate, new IHttpRequestListener<Boolean>() {

						@Override
						public void onSuccess(Boolean data,
								List<Boolean> dataList, String str) {
							setGravidaAlertOnOff(gravidaSwbReminder.isToggleOn() ? 1 : 0, alertDate);
						}

						@Override
						public void onFail(String errCode, String errMsg) {
							cancelProgressDialog();
						}
					});
				}
			}
		}
	}

	/**
	 * <p>方法描述：设置提醒开关</p>
	 */
	private void setGravidaAlertOnOff(final int turnOn, final String date) {
		GravidaRequestManager.setGravidaAlertOnOff(GravidaAlertSettingActivity.this, turnOn, new IHttpRequestListener<Boolean>() {

			@Override
			public void onSuccess(Boolean data,
					List<Boolean> dataList, String str) {
				cancelProgressDialog();
				// isRemind is taken from the switch only after the server accepts it, so the
				// result carries the confirmed state.
				isRemind = gravidaSwbReminder.isToggleOn() ? 1 : 0;
				finishWithStatus(date);
			}

			@Override
			public void onFail(String errCode, String errMsg) {
				cancelProgressDialog();
			}
		});
	}

	/**
	 * <p>方法描述：带参数返回</p>
	 */
	private void finishWithStatus(String date) {
		// The caller receives the date as "examAlertSetValue" and the flag as "isRemind".
		Intent intent = new Intent();
		intent.putExtra("examAlertSetValue", date);
		intent.putExtra("isRemind", isRemind);
		this.setResult(Activity.RESULT_OK, intent);
		finish();
	}

	/**
	 * <p>方法描述：日期选择Dialog按钮事件监听</p>
	 */
	private OnClickEffectiveListener btnClickListener = new OnClickEffectiveListener() {
		@Override
		public void onClickEffective(View v) {
			// The dialog is built once, so its bounds are fixed to the time and eddDate at the
			// first tap.
			if (dateDialog == null) {
				dateDialog = new GravidaDateDialog(GravidaAlertSettingActivity.this, getString(R.string.wellebex_gravida_select_examine_time),
						System.currentTimeMillis(), Handler_Time.getInstance(eddDate).getTimeInMillis(),
						GravidaAlertSettingActivity.this);
			}

			if (!dateDialog.isShowing()) {
				dateDialog.show();
			}
		}
	};

	/**
	 * <p>方法描述：日期选择按钮回调事件</p>
	 */
	@Override
	public boolean onDateSelectResult(String year, String month, String day) {
		// All three parts must be present. They are joined and parsed with the format from the
		// string resource, then reformatted to yyyy-MM-dd. A parse failure leaves alertDate as it
		// was.
		if(!Handler_String.isBlank(year) && !Handler_String.isBlank(month) && !Handler_String.isBlank(day)) {
			try {
				// Picking the first date when none existed switches the reminder on automatically.
				if(this.alertDate == null) {
					gravidaSwbReminder.setToggleOn(true);
				}

				StringBuffer sb = new StringBuffer(year).append(month).append(day);
				Date selectDate = new SimpleDateFormat(this.getString(R.string.wellebex_gravida_date_format), Locale.CHINA).parse(sb.toString());
				this.alertDate = dateFormat.format(selectDate);

				gravidaTvExamDate.setText(alertDate);
			}catch(Exception ex) {

			}
		}

		return true;
	}

	/**
	 * <p>方法描述：如果用户登出，则关闭该页面</p>
	 */
	@Override
	public void onUserLogin() {

	}

	@Override
	public void onUserLogout() {
		// A logout closes this screen.
		finish();
	}

	@Override
	public void onDestroy() {
		// The dialog is hidden and released, and the activity leaves the user manager before the
		// base teardown.
		if(dateDialog != null) {
			if(dateDialog.isShowing()) {
				dateDialog.hide();
			}
			dateDialog = null;
		}
		WellebexUserManager.getInstance().unRegister(this);
		super.onDestroy();
	}
}
