// Stand-in for the Baidu search SDK (BaiduLBS), which no registry serves: the app only receives it.
package com.baidu.mapapi.search.poi;

import com.baidu.mapapi.search.core.SearchResult;

public class PoiIndoorResult extends SearchResult {
}
