// Stand-in for the Baidu map SDK (BaiduLBS), which no registry serves: only the members this app calls.
package com.baidu.mapapi;

import android.content.Context;

/**
 * Baidu map SDK start-up; called once with the Application. Keeps the application context, from which
 * BitmapDescriptorFactory reads icons.
 */
public class SDKInitializer {

	private static Context context;

	public static void initialize(Context context) {
		SDKInitializer.context = context.getApplicationContext();
	}

	/** The context given to initialize, or null before it */
	public static Context getContext() {
		return context;
	}
}
