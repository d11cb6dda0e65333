// Stand-in for the overlay utilities of the Baidu map SDK's samples (BaiduLBS), which no registry serves:
// only the members this app calls.
package com.baidu.mapapi.overlayutil;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.search.route.DrivingRouteLine;

public class DrivingRouteOverlay extends RouteOverlay {

	public DrivingRouteOverlay(BaiduMap baiduMap) {
		super(baiduMap, 0xCC43A047);
	}

	public void setData(DrivingRouteLine line) {
		setLine(line);
	}
}
