/*
 * Map tap handler for the location screen. Each tap starts an asynchronous reverse geocode of the
 * tapped point and places a marker there at once; POI taps are left unhandled by returning false.
 */
package com.torlero.activity;

import com.baidu.mapapi.map.BaiduMap.OnMapClickListener;
import com.baidu.mapapi.map.MapPoi;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;

class MapClickListener implements OnMapClickListener {

	final MapLocationActivity activity; 
	
	MapClickListener(MapLocationActivity activity) {
		this.activity = activity;
	}
	
	/**
	 * 地图单击事件回调函数
	 * 
	 * @param point
	 *            点击的坐标
	 */
	@Override
	public void onMapClick(LatLng point) {
		// 反Geo搜索
		activity.geoCoder.reverseGeoCode(new ReverseGeoCodeOption().location(point));
		
		// 在地图上添加标签
		activity.addMarker(point);
	}

	@Override
	public boolean onMapPoiClick(MapPoi poi) {
		return false;
	}
}
