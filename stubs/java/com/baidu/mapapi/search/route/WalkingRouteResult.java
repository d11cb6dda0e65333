// Stand-in for the Baidu search SDK (BaiduLBS), which no registry serves: only the members this app calls.
package com.baidu.mapapi.search.route;

import java.util.List;

import com.baidu.mapapi.search.core.SearchResult;

public class WalkingRouteResult extends SearchResult {

	List<WalkingRouteLine> routeLines;

	/** null when nothing was found */
	public List<WalkingRouteLine> getRouteLines() {
		return routeLines;
	}
}
