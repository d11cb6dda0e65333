/*
 * Reacts to connectivity broadcasts by calling service.connect() only when an active network
 * reports connected. A lost network triggers nothing here.
 */
package com.wellebex.push.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.wellebex.push.service.BaseNotificationService;

/**
 * 网络连通后重新连接推送服务器
 */
public class ConnectivityReceiver extends BroadcastReceiver {

	private final BaseNotificationService service;

	public ConnectivityReceiver(BaseNotificationService service) {
		this.service = service;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		// A missing ConnectivityManager or no active network both count as disconnected, so no
		// reconnect is attempted.
		NetworkInfo network = manager == null ? null : manager.getActiveNetworkInfo();
		if (network != null && network.isConnected()) {
			service.connect();
		}
	}
}
