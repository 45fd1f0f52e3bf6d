// Stand-in for the Baidu map SDK class com.baidu.mapapi.map.BaiduMap. The real SDK is native Android code
// (a map renderer); this one keeps the markers added to it, its map status and its listeners, redraws its
// MapView, and calls the listeners when the status changes or the MapView is tapped.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.List;

public class BaiduMap {

	public interface OnMapStatusChangeListener {
		void onMapStatusChangeStart(MapStatus status);

		void onMapStatusChange(MapStatus status);

		void onMapStatusChangeFinish(MapStatus status);
	}

	public interface OnMarkerClickListener {
		boolean onMarkerClick(Marker marker);
	}

	public interface OnMapClickListener {
		void onMapClick(LatLng point);

		boolean onMapPoiClick(MapPoi poi);
	}

	private final MapView view;
	// drawn in this order, lowest zIndex first
	final List<Marker> markers = new ArrayList<Marker>();
	// the real map opens on Beijing at zoom 12
	private MapStatus status = new MapStatus(12, new LatLng(39.9087, 116.3975));
	boolean myLocationEnabled;
	MyLocationData myLocationData;
	private OnMapStatusChangeListener statusChangeListener;
	private OnMarkerClickListener markerClickListener;
	private OnMapClickListener mapClickListener;

	BaiduMap(MapView view) {
		this.view = view;
	}

	// The status changes at once; the listener set at the time hears start, change and finish.
	public void setMapStatus(MapStatusUpdate update) {
		OnMapStatusChangeListener listener = statusChangeListener;
		if (listener != null) {
			listener.onMapStatusChangeStart(status);
		}
		status = update.applyTo(status);
		view.invalidate();
		if (listener != null) {
			listener.onMapStatusChange(status);
			listener.onMapStatusChangeFinish(status);
		}
	}

	// the move is not animated: it is the same as setMapStatus
	public void animateMapStatus(MapStatusUpdate update) {
		setMapStatus(update);
	}

	public MapStatus getMapStatus() {
		return status;
	}

	public void setOnMapStatusChangeListener(OnMapStatusChangeListener listener) {
		statusChangeListener = listener;
	}

	public void setOnMarkerClickListener(OnMarkerClickListener listener) {
		markerClickListener = listener;
	}

	public void setOnMapClickListener(OnMapClickListener listener) {
		mapClickListener = listener;
	}

	/**
	 * Takes MarkerOptions and returns a Marker, where the real SDK takes any OverlayOptions and
	 * returns an Overlay.
	 */
	public Marker addOverlay(MarkerOptions options) {
		Marker marker = new Marker(options);
		int i = markers.size();
		while (i > 0 && markers.get(i - 1).zIndex > marker.zIndex) {
			i--;
		}
		markers.add(i, marker);
		view.invalidate();
		return marker;
	}

	public void clear() {
		markers.clear();
		view.invalidate();
	}

	public void setMyLocationEnabled(boolean enabled) {
		myLocationEnabled = enabled;
		view.invalidate();
	}

	public void setMyLocationData(MyLocationData data) {
		myLocationData = data;
		view.invalidate();
	}

	// a tap on the MapView: on a marker, or else on the map at that point
	void onTap(Marker marker, LatLng point) {
		if (marker != null) {
			if (markerClickListener != null) {
				markerClickListener.onMarkerClick(marker);
			}
		} else if (mapClickListener != null) {
			mapClickListener.onMapClick(point);
		}
	}
}
