// Stand-in for the Baidu search SDK class com.baidu.mapapi.search.core.SearchResult (the real SDK is
// native Android code calling an online service): a search result and whether the search found anything.
package com.baidu.mapapi.search.core;

public class SearchResult {

	public enum ERRORNO {
		/**
		 * Only two of the real SDK's error codes exist here.
		 */
		NO_ERROR, RESULT_NOT_FOUND
	}

	public ERRORNO error;
}
