// Stand-in for the Baidu location SDK (BaiduLBS), which no registry serves: only the members this app calls.
package com.baidu.location;

import java.util.ArrayList;
import java.util.List;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * No device is rebuilt, so the position comes from a setting: the SharedPreferences file
 * {@value #PREFS}, key {@value #KEY}, value "latitude,longitude" in degrees (bd09ll), e.g. "29.3480,105.9200".
 * start() posts one GPS fix of that position (radius {@value #RADIUS} m) to the listeners on the main
 * thread; with no setting (or an unreadable one) it never calls back.
 */
public class LocationClient {

	public static final String PREFS = "baidu_location_standin";
	public static final String KEY = "position";
	private static final float RADIUS = 30;

	private final Context context;
	private final List<BDLocationListener> listeners = new ArrayList<BDLocationListener>();
	private final Handler main = new Handler(Looper.getMainLooper());
	private boolean started;

	public LocationClient(Context context) {
		this.context = context.getApplicationContext();
	}

	public void registerLocationListener(BDLocationListener listener) {
		listeners.add(listener);
	}

	/**
	 * This is ignored, so a scan span still gives one fix, not the SDK's repeated fixes every
	 * span.
	 */
	public void setLocOption(LocationClientOption option) {
	}

	public void start() {
		started = true;
		String value = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getString(KEY, null);
		String[] parts = value == null ? new String[0] : value.split(",");
		if (parts.length != 2) {
			return;
		}
		final BDLocation location;
		try {
			location = new BDLocation(BDLocation.TypeGpsLocation, Double.parseDouble(parts[0].trim()),
					Double.parseDouble(parts[1].trim()), RADIUS);
		} catch (NumberFormatException e) {
			return;
		}
		main.post(new Runnable() {
			@Override
			public void run() {
				for (BDLocationListener l : new ArrayList<BDLocationListener>(listeners)) {
					if (started) {
						l.onReceiveLocation(location);
					}
				}
			}
		});
	}

	public void stop() {
		started = false;
	}
}
