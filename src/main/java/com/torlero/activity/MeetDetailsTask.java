/*
 * Background task that builds the request from the details activity, posts it to the meet-detail
 * endpoint and parses the reply into MeetManageDetails. On success it stores the meet in
 * activity.meetInfo before sending 100, so the handler reads it from the activity rather than from
 * the message. Failures send 101 with ret_msg or a generic text.
 */
package com.torlero.activity;

import android.os.Message;
import android.util.Log;

import com.torlero.entity.BaseEntity;
import com.torlero.entity.MeetManageDetails;
import com.torlero.util.ApiUrls;
import com.torlero.util.EntityParser;
import com.torlero.util.HttpUtils;

import org.json.JSONObject;

/**
 * 获取单个约局信息任务
 */
class MeetDetailsTask implements Runnable {

	final MeetDetailsActivity activity;
	
	MeetDetailsTask(MeetDetailsActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void run() {
		// buildRequestJson runs on this worker thread, not the main thread, so it must not touch
		// views.
		JSONObject requestJson = activity.buildRequestJson();
		String data = HttpUtils.httpPostJson(ApiUrls.queryMeetDetailUrl,
				requestJson);
		Log.e("getMeetdetails", "list========" + data);
		
		try {
			// A null response (no answer) sends 101, as a parse failure does.
			if (data != null) {
				
				JSONObject jsonObj = new JSONObject(data.toString());
				JSONObject resultObj = jsonObj.getJSONObject("result_info");
				String retCode = resultObj.getString("ret_code");
				String retMsg = resultObj.getString("ret_msg");
				Message msg = new Message();
				
				// 100 is sent whenever ret_code is "0", even if parsing yields nothing. In that
				// case meetInfo keeps its previous value, which the handler checks for null.
				if("0".equals(retCode)){
					
					BaseEntity baseEntity = EntityParser.parseEntity(jsonObj.toString(), MeetManageDetails.class);
					MeetManageDetails meetPackageInfo = null;
					if (baseEntity != null
							&& baseEntity instanceof MeetManageDetails) {
						meetPackageInfo = (MeetManageDetails) baseEntity;
					}
					
					if(meetPackageInfo != null && meetPackageInfo.getMeet_info() != null){
						activity.meetInfo = meetPackageInfo.getMeet_info();
					}
					msg.what = 100;
				}else{
					msg.what = 101;
					msg.obj = retMsg;
					Log.e("getMeetdetails", "list========"
							+ "服务器获取约局的数据异常 : " + data);
				}
				
				activity.handler.sendMessage(msg);
			} else {
				Message msg = new Message();
				msg.obj = "服务器异常,请稍后再试";
				msg.what = 101;
				activity.handler.sendMessage(msg);
			}
		} catch (Exception e) {
			e.printStackTrace();
			Message msg = new Message();
			msg.obj = "服务器异常,请稍后再试";
			msg.what = 101;
			activity.handler.sendMessage(msg);
		}
	}
}
