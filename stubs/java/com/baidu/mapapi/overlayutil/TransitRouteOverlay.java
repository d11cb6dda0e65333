// Stand-in for the overlay utilities of the Baidu map SDK's samples (BaiduLBS), which no registry serves:
// only the members this app calls.
package com.baidu.mapapi.overlayutil;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.search.route.TransitRouteLine;

public class TransitRouteOverlay extends RouteOverlay {

	public TransitRouteOverlay(BaiduMap baiduMap) {
		super(baiduMap, 0xCC1E88E5);
	}

	public void setData(TransitRouteLine line) {
		setLine(line);
	}
}
