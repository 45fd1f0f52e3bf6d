/*
 * Baidu location callback for the map location screen. Every fix updates the my-location overlay
 * and activity.address. Only the first fix, guarded by firstLocation, also animates the map to the
 * point, fills the address text, stores the coordinates in XmppApplication, broadcasts
 * "updatePoint" and places a marker.
 */
package com.torlero.activity;

import android.content.Intent;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.model.LatLng;
import com.torlero.service.XmppApplication;

/**
 * 地址位置监听
 *
 */
public class MyLocationListener implements BDLocationListener {

	final MapLocationActivity activity;
	
	public MyLocationListener(MapLocationActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onReceiveLocation(BDLocation location) {
		// map view 销毁后不在处理新接收的位置
		if (location == null || activity.mapView == null)
			return;
		MyLocationData locData = new MyLocationData.Builder()
				.accuracy(location.getRadius()).direction(100)
				.latitude(location.getLatitude())
				.longitude(location.getLongitude()).build();
		activity.baiduMap.setMyLocationData(locData);
		activity.address = location.getAddrStr();
		
		if (activity.firstLocation) {
			// The flag is cleared first, so later fixes leave the map position, the address text
			// and the stored coordinates alone.
			activity.firstLocation = false;
			LatLng latLng = new LatLng(location.getLatitude(),
					location.getLongitude());
			MapStatusUpdate u = MapStatusUpdateFactory.newLatLng(latLng);
			activity.baiduMap.animateMapStatus(u);
			
			// 显示地址
			activity.addressText.setText(location.getAddrStr() + "("+location.getLongitude()+","+location.getLatitude()+")");
			
			//更新当前坐标
			XmppApplication.latitude = location.getLatitude()+"";
			// Same storage as the reverse geocode: XmppApplication.latitude and longitude.
			XmppApplication.longitude = location.getLongitude()+"";
			// The coordinates are stored before broadcasting so that "updatePoint" receivers see
			// them.
			Intent intent = new Intent();
			intent.setAction("updatePoint");
			activity.sendBroadcast(intent);
			activity.addMarker(latLng);
		}
	}
}
