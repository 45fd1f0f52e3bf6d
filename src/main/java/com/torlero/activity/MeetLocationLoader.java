/*
 * Reverse-geocodes the meet's latitude and longitude into activity.addressObj. When a result comes
 * back it sends what 500 to the handler; a null result sends nothing.
 */
package com.torlero.activity;

import android.os.Message;

import com.torlero.util.GeocodeUtils;

/**
 * @description 详细地址获取
 */
class MeetLocationLoader implements Runnable{
	final GetMeetActivity activity;
	
	MeetLocationLoader(GetMeetActivity activity){
		this.activity = activity;
	}
	
	@Override
	public void run() {
		activity.addressObj =  GeocodeUtils.reverseGeocode(activity.meetLatitude,activity.meetLongitude);
		if(activity.addressObj!=null){
			Message msg = new Message();
			msg.what = 500;
			activity.handler.sendMessage(msg);
		}
	}
}
