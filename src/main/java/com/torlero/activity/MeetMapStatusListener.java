/*
 * Reacts only when a map gesture ends. It copies the new map centre into GetMeetActivity's text
 * coordinates, sets pageIndex from the zoom and calls loadMeets. Start and change events do
 * nothing.
 */
package com.torlero.activity;

import android.util.Log;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapStatus;

/**
 * @description 地图改变事件触发监听
 */
class MeetMapStatusListener implements BaiduMap.OnMapStatusChangeListener{
	final GetMeetActivity activity;
	
	MeetMapStatusListener(GetMeetActivity activity){
		this.activity = activity;
	}
	
	@Override
	public void onMapStatusChange(MapStatus mapStatus) {
		return ;
	}
	
	/**
	 * 地图手势改变结束事件
	 */
	@Override
	public void onMapStatusChangeFinish(MapStatus mapStatus) {
			double zoomLevel = mapStatus.zoom;
			activity.shopLatitudeText = mapStatus.target.latitude+"";
			activity.shopLongitudeText = mapStatus.target.longitude+"";
			Log.e("==============经纬度",activity.shopLatitudeText+"         "+activity.shopLongitudeText);
			// The zoom is rounded up, so a zoom of 14.2 gives page index 15.
			activity.pageIndex = (int)Math.ceil(zoomLevel);
			activity.loadMeets();

	}
	
	@Override
	public void onMapStatusChangeStart(MapStatus mapStatus) {
		return ;
	}
	
}
