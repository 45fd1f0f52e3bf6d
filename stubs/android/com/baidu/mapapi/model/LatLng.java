// Stand-in for the Baidu map SDK class com.baidu.mapapi.model.LatLng (the real SDK is native Android code:
// a map renderer, a GPS device, an online service): a point in degrees.
package com.baidu.mapapi.model;

public final class LatLng {
	public final double latitude;
	public final double longitude;

	public LatLng(double latitude, double longitude) {
		this.latitude = latitude;
		this.longitude = longitude;
	}

	@Override
	public String toString() {
		return "latitude: " + latitude + ", longitude: " + longitude;
	}
}
