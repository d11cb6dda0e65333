// Stand-in for the Baidu map SDK (BaiduLBS), which no registry serves: only the members this app calls.
package com.baidu.mapapi.map;

/**
 * Options of a new MapView; only the start status is kept (compass, scale and zoom controls are not drawn).
 */
public class BaiduMapOptions {

	MapStatus status;

	public BaiduMapOptions compassEnabled(boolean enabled) {
		return this;
	}

	public BaiduMapOptions scaleControlEnabled(boolean enabled) {
		return this;
	}

	public BaiduMapOptions zoomControlsEnabled(boolean enabled) {
		return this;
	}

	public BaiduMapOptions mapStatus(MapStatus status) {
		this.status = status;
		return this;
	}
}
