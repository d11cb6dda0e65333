/*
 * Checks a drawn gesture against the SHA-1 string stored for the current user. On a match it
 * either opens the gesture-setting screen (when isModify is set) or deletes the stored gesture,
 * then closes. initLayout loads the mode flag, the remaining attempt count and the stored hash,
 * and PatternView callbacks then drive each check. Each wrong draw lowers the count and saves it;
 * reaching zero opens login and calls clearUserInfo(true). The "forget" link starts user
 * authentication with request 1004, and an OK result there takes the same success path as a
 * correct draw.
 */
package com.wellebex.security.v1.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import com.wellebex.R;
import com.wellebex.abs.param.BaseJSONObject;
import com.wellebex.base.activity.WellebexBaseActivity;
import com.wellebex.base.annotation.InjectView;
import com.wellebex.base.util.SharedPreferencesUtil;
import com.wellebex.bridge.contants.SecurityActionContants;
import com.wellebex.core.listener.OnClickEffectiveListener;
import com.wellebex.netbus.v1.listener.IUserStatusListener;
import com.wellebex.netbus.v1.manager.WellebexUserManager;
import com.wellebex.ui.patternview.PatternUtils;
import com.wellebex.ui.patternview.PatternView;

import java.util.List;

/**
 * 手势密码验证页面
 * 使用共同模块下的基本数据存储 存储当前用户的手势密码的sha1的字符串结果 key固定为securityGesture_%1$s
 */
public class SecurityGestureValiActivity extends WellebexBaseActivity implements IUserStatusListener,
		PatternView.OnPatternListener {

	@InjectView
	private Toolbar wellebexToolBar;

	@InjectView
	private PatternView securityGesturePvVali;

	@InjectView
	private TextView securityGestureTvHint;

	@InjectView
	private View securityGestureTvForget;

	/**
	 * SHA-1 string of the saved gesture, or null when none is stored; in that case neither the
	 * pattern listener nor the forget handler is attached, so drawing does nothing.
	 */
	private String patternInfo;

	/**
	 * Chooses the success action: true opens the gesture-setting screen, false removes the stored
	 * gesture; restored from saved state in initBundle.
	 */
	private boolean isModify;

	/**
	 * Holds attempts remaining rather than a fixed maximum: it starts from the integer resource
	 * and is replaced by a positive stored count.
	 */
	private int maxValiTimes;

	protected int getLayoutId() {
		return R.layout.wellebex_activity_security_gesture_vali_v1;
	}

	@Override
	protected void initLayout() {
		setToolBar(wellebexToolBar);
		// 注册用户状态监听，如果发现用户状态不是在线，则直接关闭此页面
		WellebexUserManager.getInstance().register(this);

		Intent intent = getIntent();
		if (intent != null) {
			isModify = intent.getBooleanExtra("securityGestureIsModify", false);
		}
		try {
			maxValiTimes = getResources().getInteger(R.integer.wellebex_security_max_gesture_vali_time);
		} catch (Exception e) {
			// Used only when the resource lookup throws.
			maxValiTimes = 5;
		}
		// Attempts left are kept under securityGestureValiTimes_userId, shared with the lock screen,
		// so leaving and coming back does not give them back; none kept (0) leaves the full count.
		int valiTimesLeft = SharedPreferencesUtil.getXmlIntData("securityGestureValiTimes_" + WellebexUserManager.getInstance().getUsId());
		if (valiTimesLeft > 0) {
			maxValiTimes = valiTimesLeft;
		}
		// 得到当前用户的手势数据 key:securityGesture_userId
		patternInfo = SharedPreferencesUtil.getXmlStringData("securityGesture_"
				+ WellebexUserManager.getInstance().getUsId());
		if (null != patternInfo) {
			securityGesturePvVali.setOnPatternListener(this);
			securityGestureTvForget.setOnClickListener(new OnClickEffectiveListener() {

				@Override
				public void onClickEffective(View v) {
					BaseJSONObject param = new BaseJSONObject();
					// 修改类型为1：手势密码 2：安全问题
					param.put("securityUserAuthType", 1);
					// 1004 is the request code that onActivityResult matches.
					openNewActivityForResult(SecurityActionContants.ACTION_SECURITY_USER_AUTH_V1.val(),
							1004, param);
				}
			});
		}
	}

	@Override
	public void onPatternStart() {
		// Cancels a pending clear from a previous wrong draw so it cannot wipe the stroke now
		// being drawn.
		removeClearPatternRunnable();
		securityGesturePvVali.setDisplayMode(PatternView.DisplayMode.Correct);
	}

	@Override
	public void onPatternCleared() {
		removeClearPatternRunnable();
	}

	@Override
	public void onPatternCellAdded(List<PatternView.Cell> pattern) {
	}

	@Override
	public void onPatternDetected(List<PatternView.Cell> newPattern) {
		// Decremented before comparing, so every draw uses one attempt; e.g. 5 left and a wrong
		// draw gives 4, shown in the hint.
		maxValiTimes--;
		if (PatternUtils.patternToSha1String(newPattern).equals(patternInfo)) {
			// A match drops the saved count so the next verification starts from the full budget.
			SharedPreferencesUtil.clearXmlDataByKey("securityGestureValiTimes_" + WellebexUserManager.getInstance().getUsId());
			if (isModify) {
				openNewActivity(SecurityActionContants.ACTION_SECURITY_GESTURE_SET_V1.val());
			} else {
				SharedPreferencesUtil.clearXmlDataByKey("securityGesture_" + WellebexUserManager.getInstance().getUsId());
			}
			finish();
		} else {
			securityGesturePvVali.setDisplayMode(PatternView.DisplayMode.Wrong);
			postClearPatternRunnable();
			// Example: with 1 attempt left, a wrong draw brings the count to 0, so input is
			// disabled, the saved count is removed and login opens.
			if (maxValiTimes < 1) {
				securityGesturePvVali.setInputEnabled(false);
				SharedPreferencesUtil.clearXmlDataByKey("securityGestureValiTimes_" + WellebexUserManager.getInstance().getUsId());
				openLoginActivity();
				// 此次需要清空
				WellebexUserManager.clearUserInfo(true);

			} else {
				// Saving the lowered count keeps it when the page is left and reopened.
				SharedPreferencesUtil.setData("securityGestureValiTimes_" + WellebexUserManager.getInstance().getUsId(), maxValiTimes);
				securityGestureTvHint.setTextColor(getResources().getColor(R.color.wellebex_app_color_emphasize));
				securityGestureTvHint.setText(getString(R.string.wellebex_security_gesture_vali_draw_wrong_hint,
						maxValiTimes));
			}
		}
	}

	private final Runnable clearPatternRunnable = new Runnable() {
		public void run() {
			securityGesturePvVali.clearPattern();
		}
	};

	private void removeClearPatternRunnable() {
		securityGesturePvVali.removeCallbacks(clearPatternRunnable);
	}

	private void postClearPatternRunnable() {
		removeClearPatternRunnable();
		// Any earlier clear is removed first, so only one clear is ever pending and it runs 2000
		// ms after the latest wrong draw.
		securityGesturePvVali.postDelayed(clearPatternRunnable, 2000);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Passing authentication counts as a correct gesture: the saved count is reset and the
		// same isModify branch runs.
		if (requestCode == 1004 && resultCode == RESULT_OK) {
			SharedPreferencesUtil.clearXmlDataByKey("securityGestureValiTimes_" + WellebexUserManager.getInstance().getUsId());
			if (isModify) {
				openNewActivity(SecurityActionContants.ACTION_SECURITY_GESTURE_SET_V1.val());
			} else {
				SharedPreferencesUtil.clearXmlDataByKey("securityGesture_" + WellebexUserManager.getInstance().getUsId());
			}
			finish();
		}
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
		WellebexUserManager.getInstance().unRegister(this);
		super.onDestroy();
	}

	@Override
	protected void initBundle(Bundle savedInstanceState) {
		// Restores the mode flag under the same key that onSaveInstanceState writes and the
		// launching intent uses.
		isModify = savedInstanceState.getBoolean("securityGestureIsModify", false);
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		outState.putBoolean("securityGestureIsModify", isModify);
		super.onSaveInstanceState(outState);
	}
}
