/*
 * Reverse-geocodes the map-centre coordinates, held as text on GetMeetActivity, into addressObj.
 * It sends what 700 when a result comes back, and what 301 with error text when none does.
 */
package com.torlero.activity;

import android.os.Message;

import com.torlero.util.GeocodeUtils;

/**
 * @description 地理位置搜索
 */
class MeetSearchByLocationTask implements Runnable{
	final GetMeetActivity activity;
	
	MeetSearchByLocationTask(GetMeetActivity activity){
		this.activity = activity;
	}
	
	@Override
	public void run() {
		//根据经纬度搜索从地图上获取详细地址
		activity.addressObj = GeocodeUtils.reverseGeocode(activity.shopLatitudeText,activity.shopLongitudeText);
		if(activity.addressObj!=null){
			Message msg = new Message();
			msg.what = 700;
			activity.handler.sendMessage(msg);
		}else{
			Message msg = new Message();
			msg.obj = "服务器异常,请稍后再试";
			msg.what = 301;
			activity.handler.sendMessage(msg);
		}
	}
}
