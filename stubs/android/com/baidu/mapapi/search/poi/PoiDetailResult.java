// Stand-in for the Baidu search SDK class com.baidu.mapapi.search.poi.PoiDetailResult (the real SDK is
// native Android code calling an online service): the details of one place. This PoiSearch is never asked
// for details, so it never makes one.
package com.baidu.mapapi.search.poi;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;

public class PoiDetailResult extends SearchResult {
	private LatLng location;

	public LatLng getLocation() {
		return location;
	}
}
