/*
 * Shows a queue alert with a sound and/or vibration, then a dialog that stays until the user
 * confirms it. initLayout reads the alert text and ring type from the intent, plays the signals
 * and shows the text rendered as HTML. Pressing the positive button posts a QueueListRefreshEvent
 * on the default EventBus and finishes the activity. finish dismisses the dialog, and onDestroy
 * clears the dialog reference.
 */
package com.wellebex.queue.v1.activity;

import android.app.Service;
import android.content.Intent;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Vibrator;
import android.text.Html;

import com.wellebex.R;
import com.wellebex.base.activity.WellebexBaseActivity;
import com.wellebex.queue.v1.event.QueueListRefreshEvent;
import com.wellebex.ui.materialdialogs.MaterialDialog;
import com.wellebex.ui.materialdialogs.Theme;

import de.greenrobot.event.EventBus;

public class QueueAlertActivity extends WellebexBaseActivity {
	private MaterialDialog mDialog;

	@Override
	protected int getLayoutId() {
		return R.layout.wellebex_activity_queue_alert_v1;
	}

	@Override
	protected String getTag() {
		// Adding the current milliseconds gives each instance a distinct tag, even when several
		// alerts open one after another.
		return new StringBuffer(super.getTag()).append("_").append(System.currentTimeMillis()).toString();
	}

	@Override
	protected void initLayout() {
		String content = null;
		int mRingType = 1;
		Intent intent = getIntent();
		if (intent != null) {
			content = intent.getStringExtra("queContent");
			// A missing extra defaults to ring plus vibration.
			mRingType = intent.getIntExtra("queRingType", 1);
		}

		// 1：铃声加振动，2：仅振动，3：仅铃声
		switch (mRingType) {
		// Any ring type other than 1, 2 or 3 plays neither sound nor vibration, because the switch
		// has no default.
		case 1:
			playRing();
			playVibration();
			break;
		case 2:
			playVibration();
			break;
		case 3:
			playRing();
			break;
		}

		CharSequence contentStr = content;
		try {
			// Old-style <br>, newlines and carriage returns are turned into HTML breaks, so
			// "A\r\nB" becomes "A<br/>B". A null content throws here and is caught, and the dialog
			// then shows the null content as it is.
			contentStr = Html.fromHtml(content.replaceAll("<br>", "<br/>").replaceAll("\\n", "<br/>").replaceAll("\\r", ""));
		} catch (Exception e) {
			contentStr = content;
		}

		// The dialog is built only once. Because it cannot be cancelled and autoDismiss is off,
		// the only way out is the positive button.
		if (null == mDialog) {
			mDialog = new MaterialDialog.Builder(this).theme(Theme.LIGHT).title(R.string.wellebex_queue_alert_name)
					.content(contentStr).cancelable(false).autoDismiss(false).positiveText(R.string.wellebex_queue_alert_positive_btn)
					.positiveColor(getResources().getColor(R.color.wellebex_app_color_dialog_positive))
					.callback(new MaterialDialog.ButtonCallback() {
						@Override
						public void onPositive(MaterialDialog dialog) {
							// The refresh event is posted before finishing, so listeners reload
							// the queue list as the alert closes.
							EventBus.getDefault().post(new QueueListRefreshEvent());
							QueueAlertActivity.this.finish();
						}
					}).build();
		}
		if (null != mDialog && !mDialog.isShowing()) {
			mDialog.show();
		}
	}

	/**
	 * <p>
	 * 功能描述：播放铃声 </p>
	 */
	private void playRing() {
		// Errors while playing the ringtone are ignored, so the dialog still shows.
		try {
			Uri notification = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
			Ringtone r = RingtoneManager.getRingtone(getApplicationContext(), notification);
			r.play();
		} catch (Exception e) {
		}
	}

	/**
	 * <p>
	 * 功能描述：播放振动 </p>
	 */
	private void playVibration() {
		try {
			Vibrator vib = (Vibrator) getSystemService(Service.VIBRATOR_SERVICE);
			// No delay, then vibrate 400 ms, pause 400 ms and vibrate 400 ms. A repeat index of -1
			// plays the pattern once.
			long[] pattern = {0, 400, 400, 400};
			vib.vibrate(pattern, -1);
		} catch (Exception e) {
		}
	}

	@Override
	public void finish() {
		// The dialog is dismissed before the activity finishes so that its window does not outlive
		// the activity.
		if (null != mDialog && mDialog.isShowing()) {
			mDialog.dismiss();
		}
		super.finish();
	}

	@Override
	protected void onDestroy() {
		if (null != mDialog) {
			mDialog = null;
		}
		super.onDestroy();
	}
}
