/*
 * Shows a Baidu map at zoom 15 and starts a location client. The client requests a GPS fix every
 * 1000 ms in "bd09ll" coordinates, with an address, and delivers it to MyLocationListener. Map
 * taps go to MapClickListener and geocoding results to GeoCodeResultListener; each is given this
 * activity. Tapping the address text stores the current coordinates and opens the place search.
 * The map view follows this activity's resume, pause and destroy.
 */
package com.torlero.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.SDKInitializer;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.torlero.R;
import com.torlero.service.XmppApplication;
import com.torlero.util.PreferenceUtil;

public class MapLocationActivity extends Activity implements View.OnClickListener  {
	
	MapView mapView = null;
	BaiduMap baiduMap;
	boolean firstLocation = true;
	LocationClient locationClient = null;
	GeoCoder geoCoder;
	TextView addressText;
	String address;
	private LinearLayout backLayout;
	private LinearLayout cancelLayout;
	OnGetGeoCoderResultListener geoCoderListener = new GeoCodeResultListener(this);


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The map SDK has to be initialised before setContentView inflates the MapView in the
		// layout.
		SDKInitializer.initialize(getApplicationContext());
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_map_location);

		addressText = (TextView)findViewById(R.id.tv_loc);
		backLayout = (LinearLayout)findViewById(R.id.ll_back);
		cancelLayout = (LinearLayout)findViewById(R.id.ll_cancel);
		backLayout.setOnClickListener(this);
		cancelLayout.setOnClickListener(this);
		// the address opens the search for places around the point
		addressText.setOnClickListener(this);
		mapView = (MapView) findViewById(R.id.bmapView);
		baiduMap = mapView.getMap();
		geoCoder = GeoCoder.newInstance();
		baiduMap.setMapStatus(MapStatusUpdateFactory.zoomTo(15));
		locationClient = new LocationClient(this);
		MyLocationListener locationListener = new MyLocationListener(this);
		locationClient.registerLocationListener(locationListener);
		geoCoder.setOnGetGeoCodeResultListener(geoCoderListener);
		LocationClientOption option = new LocationClientOption();
		option.setOpenGps(true);
		option.setOpenGps(true);
		option.setCoorType("bd09ll");
		// Asks for a location update every 1000 ms, so the listener is called repeatedly until
		// onDestroy stops the client.
		option.setScanSpan(1000);
		option.setIsNeedAddress(true);
		locationClient.setLocOption(option);
		locationClient.start();
		MapClickListener mapClickListener = new MapClickListener(this);
		baiduMap.setOnMapClickListener(mapClickListener);
	}

	/**
	 * Clears every overlay on the map before adding the new one, so after each call this marker is
	 * the only overlay.
	 */
	public void addMarker(LatLng pos) {
		BitmapDescriptor bitmap = BitmapDescriptorFactory
				.fromResource(R.drawable.icon_marka);
		MarkerOptions option = new MarkerOptions()
				.position(pos)
				.icon(bitmap);
		baiduMap.clear();
		baiduMap.addOverlay(option);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.ll_back:
				finish();
				break;
			case R.id.ll_cancel:
				finish();
				break;
			case R.id.tv_loc:
				// 搜索当前坐标附近的地点
				PreferenceUtil.putString(this, "mLatitude", XmppApplication.latitude);
				// The coordinates come from the static XmppApplication fields, not from this
				// screen, and are handed to the search screen through preferences.
				PreferenceUtil.putString(this, "mLongtitude", XmppApplication.longitude);
				startActivity(new Intent(this, SelectMapSearchActivity.class));
				break;
			default:
				break;
		}
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Releases the map view and the geocoder, then stops location updates so the listener gets
		// no more callbacks.
		mapView.onDestroy();
		geoCoder.destroy();
		locationClient.stop();
	}
	@Override
	protected void onResume() {
		super.onResume();
		// The MapView needs the host's resume and pause forwarded to it, in step with the
		// activity.
		mapView.onResume();
	}
	@Override
	protected void onPause() {
		super.onPause();
		mapView.onPause();
	}

}
