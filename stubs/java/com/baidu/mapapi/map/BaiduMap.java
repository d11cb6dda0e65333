// Stand-in for the Baidu map SDK (BaiduLBS), which no registry serves: only the members this app calls.
package com.baidu.mapapi.map;

import java.util.ArrayList;
import java.util.List;

import com.baidu.mapapi.model.LatLng;

/**
 * The map's state: status (centre, zoom), overlays, the user's position and the marker listener. Layers,
 * map types, buildings and traffic are not drawn, so their setters do nothing. Each change redraws the
 * MapView.
 */
public class BaiduMap {

	public static final int MAP_TYPE_NORMAL = 1;

	public interface OnMarkerClickListener {
		boolean onMarkerClick(Marker marker);
	}

	private final MapView view;
	LatLng center;
	float zoom;
	final List<Overlay> overlays = new ArrayList<Overlay>();
	MyLocationData myLocation;
	boolean myLocationEnabled;
	OnMarkerClickListener markerClickListener;

	BaiduMap(MapView view, MapStatus status) {
		this.view = view;
		center = status == null || status.target == null ? new LatLng(29.5630, 106.5516) : status.target;
		zoom = status == null ? 12 : status.zoom;
	}

	public void setBuildingsEnabled(boolean enabled) {
	}

	public void setMapType(int type) {
	}

	public void setTrafficEnabled(boolean enabled) {
	}

	public void setMyLocationEnabled(boolean enabled) {
		myLocationEnabled = enabled;
		view.invalidate();
	}

	public void setMyLocationData(MyLocationData data) {
		myLocation = data;
		view.invalidate();
	}

	public void setMapStatus(MapStatusUpdate update) {
		if (update.bounds != null) {
			center = update.bounds.getCenter();
			zoom = view.zoomToShow(update.bounds);
		}
		if (update.target != null) {
			center = update.target;
		}
		if (!Float.isNaN(update.zoom)) {
			zoom = update.zoom;
		}
		view.invalidate();
	}

	/** As setMapStatus: the stand-in does not animate */
	public void animateMapStatus(MapStatusUpdate update) {
		setMapStatus(update);
	}

	public void setOnMarkerClickListener(OnMarkerClickListener listener) {
		markerClickListener = listener;
	}

	public Overlay addOverlay(OverlayOptions options) {
		Overlay overlay = options.newOverlay();
		overlays.add(overlay);
		view.invalidate();
		return overlay;
	}

	/** Removes every overlay */
	public void clear() {
		overlays.clear();
		view.invalidate();
	}

	/** Stand-in only: the overlays shown, oldest first, for the host (tests) to read what the map shows */
	public List<Overlay> getOverlays() {
		return new ArrayList<Overlay>(overlays);
	}
}
