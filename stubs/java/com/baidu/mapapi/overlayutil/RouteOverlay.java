// Stand-in for the overlay utilities of the Baidu map SDK's samples (BaiduLBS), which no registry serves.
package com.baidu.mapapi.overlayutil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.map.PolylineOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.RouteLine;

/**
 * A route drawn as its line (in the colour of its kind) with a marker at each end, 起点 and 终点.
 */
abstract class RouteOverlay extends OverlayManager {

	private final int color;
	private RouteLine line;

	RouteOverlay(BaiduMap baiduMap, int color) {
		super(baiduMap);
		this.color = color;
	}

	void setLine(RouteLine line) {
		this.line = line;
	}

	@Override
	public List<OverlayOptions> getOverlayOptions() {
		List<OverlayOptions> options = new ArrayList<OverlayOptions>();
		if (line == null) {
			return options;
		}
		LatLng start = line.getStarting().getLocation(), end = line.getTerminal().getLocation();
		// A straight line only; Baidu's route overlay draws the route's steps.
		options.add(new PolylineOptions().points(Arrays.asList(start, end)).color(color));
		options.add(new MarkerOptions().position(start).title("起点"));
		options.add(new MarkerOptions().position(end).title("终点"));
		return options;
	}
}
