// Stand-in for the Baidu search SDK (BaiduLBS), which no registry serves: only the members this app calls.
package com.baidu.mapapi.search.poi;

import java.util.List;

import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;

public class PoiResult extends SearchResult {

	List<PoiInfo> pois;

	/** null when nothing was found */
	public List<PoiInfo> getAllPoi() {
		return pois;
	}
}
