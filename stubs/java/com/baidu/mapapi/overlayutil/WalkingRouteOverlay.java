// Stand-in for the overlay utilities of the Baidu map SDK's samples (BaiduLBS), which no registry serves:
// only the members this app calls.
package com.baidu.mapapi.overlayutil;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.search.route.WalkingRouteLine;

public class WalkingRouteOverlay extends RouteOverlay {

	public WalkingRouteOverlay(BaiduMap baiduMap) {
		super(baiduMap, 0xCCFB8C00);
	}

	public void setData(WalkingRouteLine line) {
		setLine(line);
	}
}
