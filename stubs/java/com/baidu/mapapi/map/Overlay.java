// Stand-in for the Baidu map SDK (BaiduLBS), which no registry serves: only the members this app calls.
package com.baidu.mapapi.map;

/**
 * Something drawn on the map (a Marker or a Polyline), made by BaiduMap.addOverlay.
 */
public abstract class Overlay {
}
