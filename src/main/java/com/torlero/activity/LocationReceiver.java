/*
 * Location callback for the registration screen: it fills the address field, stores the fix as
 * strings in XmppApplication's shared latitude and longitude, then broadcasts updatePoint.
 */
package com.torlero.activity;

import android.content.Intent;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.torlero.service.XmppApplication;

/**
 * 注册页定位监听
 *
 */
class LocationReceiver implements BDLocationListener {

	final RegistNextActivity activity;
	
	LocationReceiver(RegistNextActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onReceiveLocation(BDLocation location) {
		if (location == null)
			return;
		// 显示地址
		activity.addressEdit.setText(location.getAddrStr());
		//更新当前坐标: latitude and longitude, as the map page keeps them
		XmppApplication.latitude = location.getLatitude()+"";
		XmppApplication.longitude = location.getLongitude()+"";
		// PointUpdateReceiver copies the point into the activity and marks it chosen
		Intent intent = new Intent();
		intent.setAction("updatePoint");
		activity.sendBroadcast(intent);
		// Stopping after the first usable fix fills the address once per start, while a null
		// location returns early and leaves the client running.
		activity.locationClient.stop();
	}
}
