// Stand-in for the Baidu map SDK (BaiduLBS), which no registry serves: only the members the overlay utilities call.
package com.baidu.mapapi.map;

import java.util.ArrayList;
import java.util.List;

import com.baidu.mapapi.model.LatLng;

public class PolylineOptions extends OverlayOptions {

	private List<LatLng> points = new ArrayList<LatLng>();
	private int color = 0xAA1E88E5;

	public PolylineOptions points(List<LatLng> points) {
		this.points = new ArrayList<LatLng>(points);
		return this;
	}

	public PolylineOptions color(int color) {
		this.color = color;
		return this;
	}

	@Override
	Overlay newOverlay() {
		return new Polyline(points, color);
	}
}
