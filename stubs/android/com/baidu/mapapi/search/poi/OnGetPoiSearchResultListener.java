// Stand-in for the Baidu search SDK interface com.baidu.mapapi.search.poi.OnGetPoiSearchResultListener
// (the real SDK is native Android code calling an online service): what a PoiSearch reports its results to.
package com.baidu.mapapi.search.poi;

public interface OnGetPoiSearchResultListener {
	void onGetPoiResult(PoiResult result);

	void onGetPoiDetailResult(PoiDetailResult result);
}
