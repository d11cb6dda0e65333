// Stand-in for the Baidu map SDK (BaiduLBS), which no registry serves: only the members this app calls.
package com.baidu.mapapi.map;

import android.graphics.Bitmap;

import com.baidu.mapapi.model.LatLng;

/**
 * A pin on the map: its icon (or, without one, a dot) stands on the position.
 */
public class Marker extends Overlay {

	final LatLng position;
	final Bitmap icon;
	final String title;

	Marker(LatLng position, Bitmap icon, String title) {
		this.position = position;
		this.icon = icon;
		this.title = title;
	}

	public String getTitle() {
		return title;
	}

	public LatLng getPosition() {
		return position;
	}
}
