// Stand-in for the Baidu search SDK (BaiduLBS), which no registry serves: only the members this app calls.
package com.baidu.mapapi.search.route;

import java.util.Collections;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.search.core.RouteNode;
import com.baidu.mapapi.search.core.SearchResult;

/**
 * Route search without a route service: each search answers, once and posted to the main thread, with one
 * route made of the two nodes it was given (from, to), or RESULT_NOT_FOUND when a node has no location.
 * Nothing is delivered after destroy().
 */
public class RoutePlanSearch {

	private final Handler main = new Handler(Looper.getMainLooper());
	private OnGetRoutePlanResultListener listener;
	private boolean destroyed;

	public static RoutePlanSearch newInstance() {
		return new RoutePlanSearch();
	}

	public void setOnGetRoutePlanResultListener(OnGetRoutePlanResultListener listener) {
		this.listener = listener;
	}

	public boolean drivingSearch(DrivingRoutePlanOption option) {
		final DrivingRouteResult result = new DrivingRouteResult();
		if (found(result, option.from, option.to)) {
			// The route is only the two given points; Baidu's route lines carry steps, distance
			// and duration.
			result.routeLines = Collections.singletonList(new DrivingRouteLine(node(option.from), node(option.to)));
		}
		return post(new Runnable() {
			@Override
			public void run() {
				listener.onGetDrivingRouteResult(result);
			}
		});
	}

	public boolean transitSearch(TransitRoutePlanOption option) {
		final TransitRouteResult result = new TransitRouteResult();
		if (found(result, option.from, option.to)) {
			result.routeLines = Collections.singletonList(new TransitRouteLine(node(option.from), node(option.to)));
		}
		return post(new Runnable() {
			@Override
			public void run() {
				listener.onGetTransitRouteResult(result);
			}
		});
	}

	public boolean walkingSearch(WalkingRoutePlanOption option) {
		final WalkingRouteResult result = new WalkingRouteResult();
		if (found(result, option.from, option.to)) {
			result.routeLines = Collections.singletonList(new WalkingRouteLine(node(option.from), node(option.to)));
		}
		return post(new Runnable() {
			@Override
			public void run() {
				listener.onGetWalkingRouteResult(result);
			}
		});
	}

	public void destroy() {
		destroyed = true;
	}

	private static boolean found(SearchResult result, PlanNode from, PlanNode to) {
		boolean found = from != null && from.location != null && to != null && to.location != null;
		result.error = found ? SearchResult.ERRORNO.NO_ERROR : SearchResult.ERRORNO.RESULT_NOT_FOUND;
		return found;
	}

	private static RouteNode node(PlanNode n) {
		return new RouteNode(n.location);
	}

	private boolean post(final Runnable delivery) {
		return !destroyed && main.post(new Runnable() {
			@Override
			public void run() {
				if (!destroyed && listener != null) {
					delivery.run();
				}
			}
		});
	}
}
