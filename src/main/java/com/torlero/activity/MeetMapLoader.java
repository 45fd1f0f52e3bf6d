/*
 * Posts map-search parameters to the given URL on the calling thread and stores the reply's map
 * data on GetMeetActivity before notifying its handler. zoom_level decides which data is kept:
 * above 1 it fills zoomInfo and zoomDatas, and at 1 or below it fills groupedMeets. The handler
 * gets what 300 on success, or 301 with error text for a non-zero ret_code, a null reply or an
 * exception.
 */
package com.torlero.activity;

import android.os.Message;
import android.util.Log;

import com.torlero.entity.BaseEntity;
import com.torlero.entity.MeetMapInfo;
import com.torlero.util.EntityParser;
import com.torlero.util.HttpUtils;

import org.json.JSONObject;

/**
 * @description 获取约局地图信息
 */
class MeetMapLoader implements Runnable{
	final GetMeetActivity activity;
	private final String requestUrl;
	private final JSONObject requestParams;
	MeetMapLoader(GetMeetActivity activity,String requestUrl,JSONObject requestParams){
		this.activity = activity;
		this.requestUrl = requestUrl;
		this.requestParams = requestParams;
	}
	
	@Override
	public void run() {
		String result = HttpUtils.httpPostJson(requestUrl,requestParams);
		Log.e("getMeets","map========="+result);
		try{				
			if(result != null){
				JSONObject json = new JSONObject(result.toString());
				JSONObject countJson = json.getJSONObject("result_info");
				String ret_code = countJson.getString("ret_code");
				String retMsg = countJson.getString("ret_msg");
				Message handlerMsg = new Message();
				if("0".equals(ret_code)){
					// zoomLevel is written before parsing, so it changes even when the parse below
					// yields nothing.
					activity.zoomLevel = json.getInt("zoom_level");
					BaseEntity entry2 = EntityParser.parseEntity(json.toString(), MeetMapInfo.class);
					MeetMapInfo meetMapInfos = entry2!=null&&entry2 instanceof MeetMapInfo?(MeetMapInfo)entry2:null;
					if(meetMapInfos!=null){
						if(activity.zoomLevel > 1){
							activity.zoomInfo = meetMapInfos.getZoom_info();
							activity.zoomDatas = activity.zoomInfo.getZoom_data();
						}
						if(activity.zoomLevel <=1){
							activity.groupedMeets = meetMapInfos.getMeet_info_maps();
						}
						
						// If the parse yields no MeetMapInfo, handlerMsg keeps the default what of
						// 0 and is still sent below.
						handlerMsg.what = 300;
					}
				}else{
					handlerMsg.what = 301;
					handlerMsg.obj = retMsg;
					Log.e("getMeets","服务器获取约局的数据异常map========= : "+result);
				}
				activity.handler.sendMessage(handlerMsg);
			}else{
				Message m = new Message();
				m.obj = "服务器异常,请稍后再试";
				m.what = 301;
				activity.handler.sendMessage(m);
			}
		}catch(Exception e){
			e.printStackTrace();
			Message m = new Message();
			m.obj = "服务器异常,请稍后再试";
			m.what = 301;
			activity.handler.sendMessage(m);
		}
	}
}
