package com.wellebex.core.listener;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;

/**
 * 监听 Home 键、最近任务键、锁屏和解锁
 */
public class OnHomeListener {

	public interface OnHomePressedListener {
		void onHomePressed();

		void onHomeLongPressed();

		void onLocked();

		void onUnLocked();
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
		if (Build.VERSION.SDK_INT >= 33) {
			context.registerReceiver(receiver, filter, Context.RECEIVER_EXPORTED);
		} else {
			context.registerReceiver(receiver, filter);
		}
	}

	/** 注销广播 */
	public void stopWatch() {
		context.unregisterReceiver(receiver);
	}
}
