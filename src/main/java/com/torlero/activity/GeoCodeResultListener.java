/*
 * Receives Baidu geocoder results for the map location screen. A forward result only shows a toast
 * with the found coordinates. A reverse result redraws the map around the returned point, fills
 * the address text, stores the point in XmppApplication and broadcasts "updatePoint". A null
 * result or any error code only shows a not-found toast and changes nothing.
 */
package com.torlero.activity;

import android.content.Intent;
import android.util.Log;
import android.widget.Toast;

import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.search.core.SearchResult.ERRORNO;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.torlero.R;
import com.torlero.service.XmppApplication;

class GeoCodeResultListener implements OnGetGeoCoderResultListener {

	final MapLocationActivity activity; 
	
	GeoCodeResultListener(MapLocationActivity activity) {
		this.activity = activity;
	}
	
	/**
	 * 正向地址编码（根据地址名称获得坐标信息）
	 */
	@Override
	public void onGetGeoCodeResult(GeoCodeResult result) {
		if (result == null || result.error != ERRORNO.NO_ERROR) {
			Toast.makeText(activity, "抱歉，未能找到结果", Toast.LENGTH_LONG).show();
			return;
		}
		Toast.makeText(activity, result.getLocation()+"LLL", Toast.LENGTH_SHORT).show();
	}

	/**
	 * 反向地址编码（根据坐标信息获得地理位置信息）
	 */
	@Override
	public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {
		if (result == null || result.error != ERRORNO.NO_ERROR) {
			Toast.makeText(activity, "抱歉，未能找到结果", Toast.LENGTH_LONG).show();
			return;
		}
		// clear() removes every overlay, including any marker placed earlier, so only the marker
		// added next remains.
		activity.baiduMap.clear();
		activity.baiduMap.addOverlay(new MarkerOptions().position(result.getLocation()).icon(BitmapDescriptorFactory.fromResource(R.drawable.location_tag)));
		
		//移动到当前点
		activity.baiduMap.setMapStatus(MapStatusUpdateFactory.newLatLng(result.getLocation()));

		// 显示地址
		activity.addressText.setText(result.getAddress() + "("+result.getLocation().longitude+","+result.getLocation().latitude+")");
		
		//更新当前坐标
		XmppApplication.latitude = result.getLocation().latitude+"";
		// latitude and longitude are both kept as decimal strings.
		// The address text shows them the other way round.
		XmppApplication.longitude = result.getLocation().longitude+"";
		// The coordinates are written before the broadcast so that receivers of "updatePoint" read
		// the new values from XmppApplication.
		Intent intent = new Intent();
		intent.setAction("updatePoint");
		activity.sendBroadcast(intent);
		
		Log.e("point", XmppApplication.longitude+XmppApplication.latitude);
	}
}
