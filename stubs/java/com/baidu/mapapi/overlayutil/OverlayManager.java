// Stand-in for the overlay utilities of the Baidu map SDK's samples (BaiduLBS), which no registry serves:
// only the members this app calls.
package com.baidu.mapapi.overlayutil;

import java.util.ArrayList;
import java.util.List;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.Overlay;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.map.Polyline;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;

/**
 * A group of overlays added to a map together. Set as the map's marker listener, it takes the taps on its
 * markers (and does nothing with them).
 */
public abstract class OverlayManager implements BaiduMap.OnMarkerClickListener {

	protected final BaiduMap mBaiduMap;
	private final List<Overlay> overlays = new ArrayList<Overlay>();

	public OverlayManager(BaiduMap baiduMap) {
		this.mBaiduMap = baiduMap;
	}

	/** The overlays of this group */
	public abstract List<OverlayOptions> getOverlayOptions();

	public final void addToMap() {
		// Calling this again adds the group twice; the SDK samples' version removes the old
		// overlays first.
		for (OverlayOptions options : getOverlayOptions()) {
			overlays.add(mBaiduMap.addOverlay(options));
		}
	}

	/** Centres and zooms the map so that the group shows whole */
	public void zoomToSpan() {
		LatLngBounds.Builder builder = new LatLngBounds.Builder();
		for (Overlay o : overlays) {
			if (o instanceof Marker) {
				builder.include(((Marker) o).getPosition());
			} else if (o instanceof Polyline) {
				for (LatLng p : ((Polyline) o).getPoints()) {
					builder.include(p);
				}
			}
		}
		LatLngBounds bounds = builder.build();
		if (bounds != null) {
			mBaiduMap.setMapStatus(MapStatusUpdateFactory.newLatLngBounds(bounds));
		}
	}

	@Override
	public boolean onMarkerClick(Marker marker) {
		return false;
	}
}
