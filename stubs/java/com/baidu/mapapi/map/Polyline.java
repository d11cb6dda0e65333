// Stand-in for the Baidu map SDK (BaiduLBS), which no registry serves: only the members the overlay utilities call.
package com.baidu.mapapi.map;

import java.util.List;

import com.baidu.mapapi.model.LatLng;

/**
 * A line through points, e.g. a route.
 */
public class Polyline extends Overlay {

	final List<LatLng> points;
	final int color;

	Polyline(List<LatLng> points, int color) {
		this.points = points;
		this.color = color;
	}

	public List<LatLng> getPoints() {
		return points;
	}
}
