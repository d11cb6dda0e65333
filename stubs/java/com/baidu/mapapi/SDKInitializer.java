// Stand-in for the Baidu map SDK (BaiduLBS), which no registry serves: initialize does nothing.
package com.baidu.mapapi;

import android.content.Context;

/**
 * Baidu map SDK start-up; called once with the Application.
 */
public class SDKInitializer {

	public static void initialize(Context context) {
	}
}
