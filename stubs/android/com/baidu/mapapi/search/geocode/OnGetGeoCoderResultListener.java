// Stand-in for the Baidu search SDK interface com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener
// (the real SDK is native Android code calling an online service): what a GeoCoder reports its results to.
package com.baidu.mapapi.search.geocode;

public interface OnGetGeoCoderResultListener {
	void onGetGeoCodeResult(GeoCodeResult result);

	void onGetReverseGeoCodeResult(ReverseGeoCodeResult result);
}
