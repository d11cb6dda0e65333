// Stand-in for the Baidu search SDK (BaiduLBS), which no registry serves: only the members this app calls.
package com.baidu.mapapi.search.poi;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;

/**
 * Place search without a place service: the places come from the data file {@value #DATA_FILE} (relative to
 * the working directory), a JSON object from keyword to places, each {"name", "north", "east"} with the
 * offsets in metres from the search centre. searchNearby answers once, posted to the main thread, with the
 * keyword's places that lie within the radius, or RESULT_NOT_FOUND when there are none (or no file).
 * Nothing is delivered after destroy().
 */
public class PoiSearch {

	public static final String DATA_FILE = "stubs/baidu/poi_nearby.json";
	private static final double METRES_PER_DEGREE = 111320;

	private final Handler main = new Handler(Looper.getMainLooper());
	private OnGetPoiSearchResultListener listener;
	private boolean destroyed;

	public static PoiSearch newInstance() {
		return new PoiSearch();
	}

	public void setOnGetPoiSearchResultListener(OnGetPoiSearchResultListener listener) {
		this.listener = listener;
	}

	public boolean searchNearby(final PoiNearbySearchOption option) {
		return !destroyed && main.post(new Runnable() {
			@Override
			public void run() {
				if (!destroyed && listener != null) {
					listener.onGetPoiResult(search(option));
				}
			}
		});
	}

	public void destroy() {
		destroyed = true;
	}

	private static PoiResult search(PoiNearbySearchOption option) {
		PoiResult result = new PoiResult();
		List<PoiInfo> pois = new ArrayList<PoiInfo>();
		try {
			JSONObject data = new JSONObject(new String(Files.readAllBytes(new File(DATA_FILE).toPath()), StandardCharsets.UTF_8));
			// Only an exact keyword key matches, unlike Baidu's place service, which searches by
			// text.
			JSONArray places = option.location == null || option.keyword == null ? null : data.optJSONArray(option.keyword);
			for (int i = 0; places != null && i < places.length(); i++) {
				JSONObject place = places.getJSONObject(i);
				double north = place.getDouble("north"), east = place.getDouble("east");
				if (Math.sqrt(north * north + east * east) <= option.radius) {
					PoiInfo poi = new PoiInfo();
					poi.name = place.getString("name");
					double lat = option.location.latitude;
					poi.location = new LatLng(lat + north / METRES_PER_DEGREE,
							option.location.longitude + east / (METRES_PER_DEGREE * Math.cos(Math.toRadians(lat))));
					pois.add(poi);
				}
			}
		} catch (Exception e) {
			pois.clear();
		}
		if (!pois.isEmpty()) {
			result.pois = pois;
			result.error = SearchResult.ERRORNO.NO_ERROR;
		}
		return result;
	}
}
