// Stand-in for the Baidu search SDK class com.baidu.mapapi.search.core.PoiInfo (the real SDK is native
// Android code calling an online service): one place a POI search found.
package com.baidu.mapapi.search.core;

/**
 * Only the address is kept; the real PoiInfo also has name, uid, location and more.
 */
public class PoiInfo {
	public String address;
}
