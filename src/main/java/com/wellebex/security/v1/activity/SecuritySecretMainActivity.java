/*
 * Manages the security-question switch and shows whether questions are set. On each resume two
 * requests run in a chain: switch status first, then, only when that status is 0 or 1, whether
 * questions have been set. Any failure shows a fail view whose tap restarts the chain. Tapping the
 * switch turns it off when it is on. When it is off, the switch turns on if questions exist;
 * otherwise user authentication opens with type 2, as the reset button always does. The switch is
 * moved only after a request reports success.
 */
package com.wellebex.security.v1.activity;

import android.support.v7.widget.Toolbar;
import android.view.View;

import com.wellebex.R;
import com.wellebex.abs.param.BaseJSONObject;
import com.wellebex.base.activity.WellebexBaseActivity;
import com.wellebex.base.annotation.InjectView;
import com.wellebex.base.util.ToastUtil;
import com.wellebex.bridge.contants.SecurityActionContants;
import com.wellebex.bridge.wigdet.notice.CustomNoticeView;
import com.wellebex.core.listener.OnClickEffectiveListener;
import com.wellebex.net.listener.IHttpRequestListener;
import com.wellebex.netbus.v1.listener.IUserStatusListener;
import com.wellebex.netbus.v1.manager.WellebexUserManager;
import com.wellebex.netbus.v1.request.UserSecurityRequestManager;
import com.wellebex.netbus.v1.response.user.SecurityQuestionSwitchRes;
import com.wellebex.netbus.v1.response.user.UserResultRes;
import com.wellebex.ui.switchbtn.ToggleButton;

import java.util.List;

/**
 * 密保问题设置页
 */
public class SecuritySecretMainActivity extends WellebexBaseActivity implements IUserStatusListener {

	@InjectView
	private Toolbar wellebexToolBar;

	@InjectView
	private ToggleButton securitySecretTbSwitch;

	@InjectView
	private CustomNoticeView wellebexNoticeView;

	/** 修改问题区域，已设置密保问题时显示，否则不显示 */
	@InjectView
	private View securitySecretLLContainer;

	/** 重设安全问题按钮 */
	@InjectView
	private View securitySecretTvReset;

	/** 是否已经设置密保问题标识 */
	private boolean hasSettedQuestion = false;

	@Override
	protected int getLayoutId() {
		return R.layout.wellebex_activity_security_secret_main_v1;
	}

	@Override
	protected void initLayout() {
		setToolBar(wellebexToolBar);
		// 注册用户状态监听，如果发现用户状态不是在线，则直接关闭此页面
		WellebexUserManager.getInstance().register(this);

		initWholeView();
		wellebexNoticeView.setContent("patient", "3", "reminderSecurityQuestion");
		securitySecretTbSwitch.setOnClickListener(viewOnClickListener);
		securitySecretTvReset.setOnClickListener(viewOnClickListener);
	}

	@Override
	public void onResume() {
		// Running on every resume refreshes both states after coming back from the authentication
		// flow.
		getQuestionSwitchStatus();
		super.onResume();
	}

	private void getQuestionSwitchStatus() {
		// The progress started here ends in getQuestionSettedStatus's success or in doFailEvent,
		// so it spans both requests.
		startProgress();
		UserSecurityRequestManager.isSecretQuestionSwitchRes(this, new IHttpRequestListener<SecurityQuestionSwitchRes>() {
			@Override
			public void onSuccess(SecurityQuestionSwitchRes data, List<SecurityQuestionSwitchRes> dataList, String html) {
				// Only statuses 1 (on) and 0 (off) are accepted; null, a null status or any other
				// value goes to the fail view, and the second request is skipped.
				if (data != null && data.getStatus()!=null
						&& (data.getStatus() == 1 || data.getStatus() == 0)) {
					if (data.getStatus() == 1) {
						securitySecretTbSwitch.setToggleOn(false);
					} else if (data.getStatus() == 0) {
						securitySecretTbSwitch.setToggleOff(false);
					}
					getQuestionSettedStatus();
				} else {
					doFailEvent();
				}
			}

			@Override
			public void onFail(String kind, String errMsg) {
				doFailEvent();
			}
		});
	}

	private void getQuestionSettedStatus() {
		UserSecurityRequestManager.isSecretQuestionSettedRes(this, new IHttpRequestListener<UserResultRes>() {
			@Override
			public void onSuccess(UserResultRes data, List<UserResultRes> dataList, String html) {
				if (data != null) {
					// One flag sets both the reset area's visibility and hasSettedQuestion.
					securitySecretLLContainer.setVisibility(data.isFlag() ? View.VISIBLE : View.GONE);
					hasSettedQuestion = data.isFlag();
					endProgress();
					setViewByStatus(SUCCESS_VIEW);
				} else {
					doFailEvent();
				}
			}

			@Override
			public void onFail(String kind, String errMsg) {
				doFailEvent();
			}
		});
	}

	private void doFailEvent() {
		endProgress();
		// The fail view returned by setViewByStatus gets a retry listener that reruns the whole
		// chain from the switch status.
		setViewByStatus(FAIL_VIEW).setOnClickListener(new OnClickEffectiveListener() {
			@Override
			public void onClickEffective(View v) {
                getQuestionSwitchStatus();
            }
		});
	}

	OnClickEffectiveListener viewOnClickListener = new OnClickEffectiveListener() {
		@Override
		public void onClickEffective(View v) {
            if (v.getId() == R.id.securitySecretTbSwitch) {
				// The toggle's current state picks the request; the toggle changes only in
				// setSwitchStatus's success callback.
				if (securitySecretTbSwitch.isToggleOn()) {
					setSwitchStatus(false);
				} else {
					if (hasSettedQuestion) {
						setSwitchStatus(true);
					} else {
						// 修改类型为1：手势密码 2：安全问题
						BaseJSONObject param = new BaseJSONObject();
						param.put("securityUserAuthType", 2);
						openNewActivity(SecurityActionContants.ACTION_SECURITY_USER_AUTH_V1.val(), param);
					}
				}
			} else if (v.getId() == R.id.securitySecretTvReset) {
				// 修改类型为1：手势密码 2：安全问题
				BaseJSONObject param = new BaseJSONObject();
				param.put("securityUserAuthType", 2);
				openNewActivity(SecurityActionContants.ACTION_SECURITY_USER_AUTH_V1.val(), param);
			}
		}
	};

	private void setSwitchStatus(final boolean open) {
		showProgressDialog(this);
		// Encodes on as 1 and off as 0, the same values read in getQuestionSwitchStatus.
		UserSecurityRequestManager.setSecretQuestionSwitchRes(this, open ? 1 : 0, new IHttpRequestListener<Boolean>() {
			@Override
			public void onSuccess(Boolean data, List<Boolean> dataList, String html) {
				cancelProgressDialog();
				if (open) {
					securitySecretTbSwitch.setToggleOn(false);
				} else {
					securitySecretTbSwitch.setToggleOff(false);
				}
			}

			@Override
			public void onFail(String kind, String errMsg) {
				cancelProgressDialog();
				// On failure the server's message is shown and the toggle keeps its previous
				// state.
				ToastUtil.showCustomToast(SecuritySecretMainActivity.this, errMsg);
			}
		});
	}

	@Override
	public void onUserLogin() {
	}

	@Override
	public void onUserLogout() {
		finish();
	}

	@Override
	protected void onDestroy() {
		// Pairs with the register call in initLayout so logout no longer reaches this page after
		// it is destroyed.
		WellebexUserManager.getInstance().unRegister(this);
		super.onDestroy();
	}
}
