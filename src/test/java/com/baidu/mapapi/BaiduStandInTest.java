package com.baidu.mapapi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.poi.OnGetPoiSearchResultListener;
import com.baidu.mapapi.search.poi.PoiDetailResult;
import com.baidu.mapapi.search.poi.PoiIndoorResult;
import com.baidu.mapapi.search.poi.PoiNearbySearchOption;
import com.baidu.mapapi.search.poi.PoiResult;
import com.baidu.mapapi.search.poi.PoiSearch;
import com.baidu.mapapi.search.route.BikingRouteResult;
import com.baidu.mapapi.search.route.DrivingRouteResult;
import com.baidu.mapapi.search.route.OnGetRoutePlanResultListener;
import com.baidu.mapapi.search.route.PlanNode;
import com.baidu.mapapi.search.route.RoutePlanSearch;
import com.baidu.mapapi.search.route.TransitRouteResult;
import com.baidu.mapapi.search.route.WalkingRoutePlanOption;
import com.baidu.mapapi.search.route.WalkingRouteResult;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class BaiduStandInTest {

	private final Application app = RuntimeEnvironment.getApplication();
	private final List<Object> got = new ArrayList<>();

	@Test
	public void theLocationIsTheSettingsPostedOnceAndNothingWithoutIt() {
		LocationClient client = new LocationClient(app);
		client.registerLocationListener(new BDLocationListener() {
			@Override
			public void onReceiveLocation(BDLocation location) {
				got.add(location);
			}
		});
		client.start();
		setting("29.35");
		client.start();
		idle();
		assertEquals(0, got.size());

		setting("29.3480, 105.9180");
		client.start();
		assertEquals(0, got.size());
		idle();
		assertEquals(1, got.size());
		BDLocation fix = (BDLocation) got.get(0);
		assertEquals(BDLocation.TypeGpsLocation, fix.getLocType());
		assertEquals(105.918, fix.getLongitude(), 1e-9);
		// stopped before the fix is delivered: none comes
		client.start();
		client.stop();
		idle();
		assertEquals(1, got.size());
	}

	@Test
	public void searchesAnswerFromTheirInputOnlyWhileAlive() {
		RoutePlanSearch routes = RoutePlanSearch.newInstance();
		routes.setOnGetRoutePlanResultListener(new Routes());
		routes.walkingSearch(new WalkingRoutePlanOption().from(PlanNode.withLocation(null))
				.to(PlanNode.withLocation(new LatLng(29.3562, 105.9271))));
		idle();
		assertEquals(SearchResult.ERRORNO.RESULT_NOT_FOUND, ((WalkingRouteResult) got.get(0)).error);
		assertNull(((WalkingRouteResult) got.get(0)).getRouteLines());
		routes.walkingSearch(new WalkingRoutePlanOption().from(PlanNode.withLocation(new LatLng(29.35, 105.92)))
				.to(PlanNode.withLocation(new LatLng(29.3562, 105.9271))));
		routes.destroy();
		idle();
		assertEquals(1, got.size());

		PoiSearch places = PoiSearch.newInstance();
		places.setOnGetPoiSearchResultListener(new Places());
		LatLng hospital = new LatLng(29.3562, 105.9271);
		places.searchNearby(new PoiNearbySearchOption().location(hospital).keyword("停车场").radius(100));
		places.searchNearby(new PoiNearbySearchOption().location(hospital).keyword("加油站").radius(5000));
		idle();
		List<PoiInfo> near = ((PoiResult) got.get(1)).getAllPoi();
		assertEquals(1, near.size());
		// 40 m north, 60 m east of the centre
		assertEquals("医院地面停车场", near.get(0).name);
		assertEquals(29.3562 + 40 / 111320.0, near.get(0).location.latitude, 1e-9);
		assertEquals(SearchResult.ERRORNO.RESULT_NOT_FOUND, ((PoiResult) got.get(2)).error);
	}

	private void setting(String value) {
		app.getSharedPreferences(LocationClient.PREFS, 0).edit().putString(LocationClient.KEY, value).commit();
	}

	private static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	private class Routes implements OnGetRoutePlanResultListener {
		@Override
		public void onGetWalkingRouteResult(WalkingRouteResult result) {
			got.add(result);
		}

		@Override
		public void onGetTransitRouteResult(TransitRouteResult result) {
			got.add(result);
		}

		@Override
		public void onGetDrivingRouteResult(DrivingRouteResult result) {
			got.add(result);
		}

		@Override
		public void onGetBikingRouteResult(BikingRouteResult result) {
			got.add(result);
		}
	}

	private class Places implements OnGetPoiSearchResultListener {
		@Override
		public void onGetPoiResult(PoiResult result) {
			got.add(result);
		}

		@Override
		public void onGetPoiDetailResult(PoiDetailResult result) {
		}

		@Override
		public void onGetPoiIndoorResult(PoiIndoorResult result) {
		}
	}
}
