/*
 * Posts meet-search parameters to the given URL on the calling thread. A successful reply is
 * parsed into a MeetInfo, and its meets are appended to GetMeetActivity's allMeets. The handler
 * then gets what 100 on success, or what 101 with error text in obj for a non-zero ret_code, a
 * null reply or any exception. This class only appends to allMeets and never clears it.
 */
package com.torlero.activity;

import android.os.Message;
import android.util.Log;

import com.torlero.entity.BaseEntity;
import com.torlero.entity.MeetInfo;
import com.torlero.util.EntityParser;
import com.torlero.util.HttpUtils;

import java.util.ArrayList;

import org.json.JSONObject;

/**
 * @description 获取约局信息列表
 */
class MeetListLoader implements Runnable{
	final GetMeetActivity activity;
	private final String requestUrl;
	private final JSONObject requestParams;
	
	MeetListLoader(GetMeetActivity activity,String requestUrl,JSONObject requestParams){
		this.activity = activity;
		this.requestUrl = requestUrl;
		this.requestParams = requestParams;
	}
	
	@Override
	public void run() {
		String result = HttpUtils.httpPostJson(requestUrl,requestParams);
		Log.e("getMeets","list========"+result);
		try{				
			if(result != null){
				JSONObject json = new JSONObject(result.toString());
				JSONObject countJson = json.getJSONObject("result_info");
				String ret_code = countJson.getString("ret_code");
				String ret_msg = countJson.getString("ret_msg");
				Message handlerMsg = new Message();
				if("0".equals(ret_code)){					
					BaseEntity entry = EntityParser.parseEntity(json.toString(), MeetInfo.class);
					// A null or wrongly typed parse leaves meetInfos unchanged, so the check below
					// can read a list set by an earlier call.
					MeetInfo meets = entry!=null&&entry instanceof MeetInfo?(MeetInfo)entry:null;
					if(meets!=null){
						activity.meetInfos = new ArrayList<MeetInfo>();
						activity.meetInfos.add(meets);
					}
					if(activity.meetInfos!=null&&activity.meetInfos.get(0).getMeet_infos()!=null){
						activity.meetDetailsList = activity.meetInfos.get(0).getMeet_infos();
						// addAll appends each successful page, so two pages of 10 meets leave 20
						// entries in allMeets.
						activity.allMeets.addAll(activity.meetDetailsList);
					}
					handlerMsg.what = 100;
				}else{
					handlerMsg.obj = ret_msg;
					handlerMsg.what = 101;
					Log.e("getMeets","list========服务器获取约局的数据异常 : "+result);
				}
				activity.handler.sendMessage(handlerMsg);
			}else{
				Message m = new Message();
				m.obj = "服务器异常,请稍后再试";
				m.what = 101;
				activity.handler.sendMessage(m);
			}
		}catch(Exception e){
			e.printStackTrace();
			Message m = new Message();
			m.obj = "服务器异常,请稍后再试";
			m.what = 101;
			activity.handler.sendMessage(m);
		}
	}
}
