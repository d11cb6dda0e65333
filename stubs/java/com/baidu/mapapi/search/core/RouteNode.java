// Stand-in for the Baidu search SDK (BaiduLBS), which no registry serves: only the members the overlay utilities call.
package com.baidu.mapapi.search.core;

import com.baidu.mapapi.model.LatLng;

/**
 * An end of a route.
 */
public class RouteNode {

	private final LatLng location;

	public RouteNode(LatLng location) {
		this.location = location;
	}

	public LatLng getLocation() {
		return location;
	}
}
