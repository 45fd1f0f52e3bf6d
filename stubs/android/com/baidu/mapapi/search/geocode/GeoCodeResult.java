// Stand-in for the Baidu search SDK class com.baidu.mapapi.search.geocode.GeoCodeResult (the real SDK is
// native Android code calling an online service): the point found for an address. This GeoCoder looks up
// no addresses, so it never makes one.
package com.baidu.mapapi.search.geocode;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;

public class GeoCodeResult extends SearchResult {
	private LatLng location;

	public LatLng getLocation() {
		return location;
	}
}
