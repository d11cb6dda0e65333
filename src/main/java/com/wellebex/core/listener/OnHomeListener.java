/*
 * Turns system and app broadcasts into calls on one OnHomePressedListener. These are
 * close-system-dialogs with a reason of homekey or recentapps, screen off, user present, and two
 * actions named after the package. startWatch registers the receiver on the given context and
 * stopWatch unregisters it, so the two must be paired on the same instance. The listener may be
 * set or replaced at any time, and broadcasts are dropped while it is null.
 */
package com.wellebex.core.listener;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;

/**
 * 监听 Home 键、最近任务键、锁屏和解锁，以及本应用首页的两个广播：
 * {@code <包名>.FIRST.MAIN}（首次进入首页）和 {@code <包名>.BACK.HOME}（首页按返回退到后台，按 Home 处理）
 */
public class OnHomeListener {

	public interface OnHomePressedListener {
		void onHomePressed();

		void onHomeLongPressed();

		void onLocked();

		void onUnLocked();

		void onFirstEnterMain();
	}

	private final Context context;

	private OnHomePressedListener listener;

	private final BroadcastReceiver receiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (listener == null) {
				return;
			}
			String action = intent.getAction();
			if (Intent.ACTION_CLOSE_SYSTEM_DIALOGS.equals(action)) {
				// Other reasons for closing system dialogs are ignored.
				String reason = intent.getStringExtra("reason");
				if ("homekey".equals(reason)) {
					listener.onHomePressed();
				} else if ("recentapps".equals(reason)) {
					listener.onHomeLongPressed();
				}
			} else if (Intent.ACTION_SCREEN_OFF.equals(action)) {
				listener.onLocked();
			} else if (Intent.ACTION_USER_PRESENT.equals(action)) {
				listener.onUnLocked();
			} else if (firstMainAction().equals(action)) {
				listener.onFirstEnterMain();
			} else if (backHomeAction().equals(action)) {
				// A back-to-home broadcast is reported the same way as a Home key press.
				listener.onHomePressed();
			}
		}
	};

	public OnHomeListener(Context context) {
		this.context = context;
	}

	public void setOnHomePressedListener(OnHomePressedListener listener) {
		this.listener = listener;
	}

	/** 注册广播 */
	public void startWatch() {
		IntentFilter filter = new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
		filter.addAction(Intent.ACTION_SCREEN_OFF);
		filter.addAction(Intent.ACTION_USER_PRESENT);
		filter.addAction(firstMainAction());
		filter.addAction(backHomeAction());
		// From API 33 a receiver for non-system actions must be registered as exported or not.
		// This one is exported, so other apps can also send the two package-named actions.
		if (Build.VERSION.SDK_INT >= 33) {
			context.registerReceiver(receiver, filter, Context.RECEIVER_EXPORTED);
		} else {
			context.registerReceiver(receiver, filter);
		}
	}

	private String firstMainAction() {
		return context.getPackageName() + ".FIRST.MAIN";
	}

	private String backHomeAction() {
		return context.getPackageName() + ".BACK.HOME";
	}

	/** 注销广播 */
	public void stopWatch() {
		// unregisterReceiver throws IllegalArgumentException if startWatch was never called or
		// stopWatch runs twice.
		context.unregisterReceiver(receiver);
	}
}
