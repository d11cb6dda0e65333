// Stand-in for the Baidu search SDK (BaiduLBS), which no registry serves: only the members this app calls.
package com.baidu.mapapi.search.route;

import java.util.List;

import com.baidu.mapapi.search.core.SearchResult;

public class TransitRouteResult extends SearchResult {

	List<TransitRouteLine> routeLines;

	/** null when nothing was found */
	public List<TransitRouteLine> getRouteLines() {
		return routeLines;
	}
}
