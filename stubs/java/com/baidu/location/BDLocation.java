// Stand-in for the Baidu location SDK (BaiduLBS), which no registry serves: only the members this app calls.
package com.baidu.location;

/**
 * One position fix.
 */
public class BDLocation {

	public static final int TypeGpsLocation = 61;
	public static final int TypeOffLineLocation = 66;
	public static final int TypeNetWorkLocation = 161;

	private final int locType;
	private final double latitude;
	private final double longitude;
	private final float radius;

	BDLocation(int locType, double latitude, double longitude, float radius) {
		this.locType = locType;
		this.latitude = latitude;
		this.longitude = longitude;
		this.radius = radius;
	}

	public int getLocType() {
		return locType;
	}

	public double getLatitude() {
		return latitude;
	}

	public double getLongitude() {
		return longitude;
	}

	/** Accuracy in metres */
	public float getRadius() {
		return radius;
	}
}
