// Stand-in for the Baidu map SDK (BaiduLBS), which no registry serves: only the members this app calls.
package com.baidu.mapapi.map;

/**
 * The description of an overlay, turned into one by BaiduMap.addOverlay.
 */
public abstract class OverlayOptions {

	abstract Overlay newOverlay();
}
