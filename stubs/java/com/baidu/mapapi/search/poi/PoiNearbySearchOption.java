// Stand-in for the Baidu search SDK (BaiduLBS), which no registry serves: only the members this app calls.
package com.baidu.mapapi.search.poi;

import com.baidu.mapapi.model.LatLng;

public class PoiNearbySearchOption {

	LatLng location;
	String keyword;
	int radius = 1000;

	public PoiNearbySearchOption location(LatLng location) {
		this.location = location;
		return this;
	}

	public PoiNearbySearchOption keyword(String keyword) {
		this.keyword = keyword;
		return this;
	}

	/** metres */
	public PoiNearbySearchOption radius(int radius) {
		this.radius = radius;
		return this;
	}
}
