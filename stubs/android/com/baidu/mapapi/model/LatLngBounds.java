// Stand-in for the Baidu map SDK class com.baidu.mapapi.model.LatLngBounds (the real SDK is native
// Android code: a map renderer, an online service): the smallest box holding the points included.
package com.baidu.mapapi.model;

public final class LatLngBounds {
	public final LatLng southwest;
	public final LatLng northeast;

	LatLngBounds(LatLng southwest, LatLng northeast) {
		this.southwest = southwest;
		this.northeast = northeast;
	}

	public static final class Builder {
		private double south = Double.MAX_VALUE;
		private double west = Double.MAX_VALUE;
		private double north = -Double.MAX_VALUE;
		private double east = -Double.MAX_VALUE;

		public Builder include(LatLng point) {
			south = Math.min(south, point.latitude);
			west = Math.min(west, point.longitude);
			north = Math.max(north, point.latitude);
			east = Math.max(east, point.longitude);
			return this;
		}

		public LatLngBounds build() {
			return new LatLngBounds(new LatLng(south, west), new LatLng(north, east));
		}
	}
}
