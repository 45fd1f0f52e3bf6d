// Stand-in for the Baidu map SDK class com.baidu.mapapi.map.MapStatus (the real SDK is native Android
// code: a map renderer): the map's zoom level and centre.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

/**
 * Holds only zoom and centre, unlike the real MapStatus, which also has rotation, overlook and the
 * visible bounds.
 */
public final class MapStatus {
	public final float zoom;
	public final LatLng target;

	MapStatus(float zoom, LatLng target) {
		this.zoom = zoom;
		this.target = target;
	}
}
