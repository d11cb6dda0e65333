// Stand-in for the Baidu search SDK (BaiduLBS), which no registry serves: only the members this app calls.
package com.baidu.mapapi.search.core;

import com.baidu.mapapi.model.LatLng;

/**
 * One place found.
 */
public class PoiInfo {

	public String name;
	public LatLng location;
}
