// Stand-in for the Baidu map SDK (BaiduLBS), which no registry serves: only the members this app calls.
package com.baidu.mapapi.map;

import android.content.Context;
import android.graphics.BitmapFactory;

import com.baidu.mapapi.SDKInitializer;

public class BitmapDescriptorFactory {

	/** The drawable (a bitmap resource) of the application given to SDKInitializer; null bitmap when it can't be read */
	public static BitmapDescriptor fromResource(int resId) {
		Context context = SDKInitializer.getContext();
		return new BitmapDescriptor(context == null ? null : BitmapFactory.decodeResource(context.getResources(), resId));
	}
}
