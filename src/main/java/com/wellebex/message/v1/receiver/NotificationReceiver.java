/*
 * Shows pushed messages when the app's own "<package>.SHOW_NOTIFICATION" broadcast arrives. The
 * receiver first checks that the "NOTIFICATION_API" extra equals the configured API key resource.
 * It then passes the id, title, message and offline-flag extras to a new Notifier.
 */
package com.wellebex.message.v1.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.wellebex.R;
import com.wellebex.message.v1.notifier.Notifier;

/**
 * Title: 消息推送展示广播接受器<br>
 */
public class NotificationReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		if (intent == null)
			return;
		String action = intent.getAction();
		// The action is built from the package name the same way NotificationService builds its
		// filter. Any other action is ignored.
		if (String.format("%s.SHOW_NOTIFICATION", context.getPackageName())
				.equals(action)) {

			String mNotificationAPI = intent.getStringExtra("NOTIFICATION_API");
			String apiKey = null;
			try {
				apiKey = context
						.getString(R.string.wellebex_push_message_api_key);
			} catch (Exception e) {
			}
			// A missing extra, an unreadable key resource or a mismatch drops the broadcast
			// silently.
			if (mNotificationAPI == null || apiKey == null
					|| !apiKey.equals(mNotificationAPI))
				return;

			String mNotificationId = intent.getStringExtra("NOTIFICATION_ID");
			String mNotificationTitle = intent
					.getStringExtra("NOTIFICATION_TITLE");
			String mNotificationMessage = intent
					.getStringExtra("NOTIFICATION_MESSAGE");
			// The offline flag defaults to false when the extra is absent.
			boolean mNotificationOffLine = intent.getBooleanExtra(
					"NOTIFICATION_OFFLINE", false);
			Notifier notifier = new Notifier(context);
			notifier.notify(mNotificationId, mNotificationTitle,
					mNotificationMessage, mNotificationOffLine);
		}
	}
}
