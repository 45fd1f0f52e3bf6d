/*
 * Loads one meet with its packages by posting the given JSON to getBiddingByMeetIdUrl on the
 * calling thread, then signals the activity's handler. With ret_code "0", the reply is parsed into
 * MeetManageDetails, its meet_info is stored as activity.meetInfo, and 100 is sent with no
 * payload. Any other ret_code sends 101 with ret_msg, and a null reply or any exception sends 101
 * with a fixed server-error text.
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

class PackageDetailsLoadTask implements Runnable {
	 private final JSONObject json;
	 final MeetpackageDetailsActivity activity;
	 PackageDetailsLoadTask(MeetpackageDetailsActivity meetpackagedetailsactivity,JSONObject jsonobject)
	 {
	  activity = meetpackagedetailsactivity;
	  json = jsonobject;
	 }

 @Override
 public void run() {
		String data = HttpUtils.httpPostJson(ApiUrls.getBiddingByMeetIdUrl,
				json);
		Log.e("getSingleMeetInfo========", "data====" + data);
		try {

			// A null response posts 101 with the server-error text, as an exception does.
			if (data != null) {
				JSONObject jsonObject = new JSONObject(data.toString());
				JSONObject infoObj = jsonObject.getJSONObject("result_info");
				String iRet = infoObj.getString("ret_code");
				String msg = infoObj.getString("ret_msg");
				Message message = new Message();
				if ("0".equals(iRet)) {
					BaseEntity baseEntity = EntityParser.parseEntity(
							jsonObject.toString(), MeetManageDetails.class);
					MeetManageDetails result = null;
					if (baseEntity != null
							&& baseEntity instanceof MeetManageDetails) {
						result = (MeetManageDetails) baseEntity;
					}
					// meetInfo is replaced only when the parse produced a meet_info. Otherwise the
					// previous value stays and 100 is still sent.
					if (result != null && result.getMeet_info() != null) {
						activity.meetInfo = result.getMeet_info();
					}
					message.what =100;
				} else {
					message.what =101;
					message.obj = msg;
				}
				activity.handler.sendMessage(message);
			} else {
				Message message = new Message();
				message.obj = "服务器异常,请稍后再试";
				message.what =101;
				activity.handler.sendMessage(message);
			}
		} catch (Exception e) {
			// Any exception, including a missing result_info or ret_code, turns into the same 101
			// text as a null reply.
			e.printStackTrace();
			Message message = new Message();
			message.obj = "服务器异常,请稍后再试";
			message.what =101;
			activity.handler.sendMessage(message);
		}
 }
 }
