// Stand-in for the Baidu search SDK (BaiduLBS), which no registry serves: only the members this app calls.
package com.baidu.mapapi.search.core;

/**
 * Base of the search results: error tells whether the search found something.
 */
public class SearchResult {

	public enum ERRORNO {
		NO_ERROR, RESULT_NOT_FOUND
	}

	public ERRORNO error = ERRORNO.RESULT_NOT_FOUND;
}
