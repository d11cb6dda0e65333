// Stand-in for the Baidu map SDK (BaiduLBS), which no registry serves: only the members the overlay utilities call.
package com.baidu.mapapi.model;

/**
 * The smallest box holding the points included.
 */
public class LatLngBounds {

	public final LatLng southwest;
	public final LatLng northeast;

	LatLngBounds(LatLng southwest, LatLng northeast) {
		this.southwest = southwest;
		this.northeast = northeast;
	}

	public LatLng getCenter() {
		return new LatLng((southwest.latitude + northeast.latitude) / 2, (southwest.longitude + northeast.longitude) / 2);
	}

	public static class Builder {
		private double minLat = Double.MAX_VALUE, minLng = Double.MAX_VALUE, maxLat = -Double.MAX_VALUE,
				maxLng = -Double.MAX_VALUE;

		public Builder include(LatLng p) {
			minLat = Math.min(minLat, p.latitude);
			minLng = Math.min(minLng, p.longitude);
			maxLat = Math.max(maxLat, p.latitude);
			maxLng = Math.max(maxLng, p.longitude);
			return this;
		}

		/** No point included: null */
		public LatLngBounds build() {
			return minLat > maxLat ? null : new LatLngBounds(new LatLng(minLat, minLng), new LatLng(maxLat, maxLng));
		}
	}
}
