/*
 * Posts the given JSON to the activity's baseUrl on the calling thread and turns the reply into
 * one Message for the activity's handler. It must run off the UI thread, because httpPostJson
 * blocks until it gets a reply. With ret_code "0", each entry of group_manage_info.user_infos
 * becomes a MeetMember with a Remark, and the whole list goes out as 500. Any other ret_code sends
 * 501 with the server's ret_msg.
 */
package com.torlero.activity;

import android.os.Message;

import com.torlero.entity.MeetMember;
import com.torlero.entity.Remark;
import com.torlero.util.HttpUtils;
import com.torlero.util.JsonUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class MeetMemberLoadTask implements Runnable {
	 private final JSONObject json;
	 final MeetMemberActivity activity;
	 MeetMemberLoadTask(MeetMemberActivity meetmemberactivity,JSONObject jsonobject)
	 {
	  activity = meetmemberactivity;
	  json = jsonobject;
	 }
	 
 @Override
 public void run() {
			String data = HttpUtils.httpPostJson(activity.baseUrl, json);
			// A null response (no answer) sends 502 with the server-error text.
			if (data != null) {
				Message message = new Message();
				try {
					JSONObject jsonObject = new JSONObject(data.toString());
					JSONObject infoObj = jsonObject.getJSONObject("result_info");
					String iRet = infoObj.getString("ret_code");
					String msg = infoObj.getString("ret_msg");
					// Any ret_code other than the string "0" counts as a refusal. Its ret_msg
					// becomes the toast text.
					if (iRet.equals("0")) {
						ArrayList<MeetMember> list = new ArrayList<MeetMember>();
						JSONObject groupObject=jsonObject.getJSONObject("group_manage_info");
				    	JSONArray array=groupObject.getJSONArray("user_infos");
						for (int i = 0; i < array.length(); i++) {
							MeetMember friend=new MeetMember();
							Remark remark=new Remark();
							JSONObject object=array.getJSONObject(i);
							// user_id, remark_info and remark_name are read with strict getters.
							// One member without them throws JSONException, which drops the whole
							// list and sends 502.
							friend.userId = object.getInt("user_id");
							friend.headUrl = JsonUtils.getStringField(object, "avatars_url");
							friend.nickName = JsonUtils.getStringField(object, "user_nickname");
							friend.signature = JsonUtils.getStringField(object, "user_signature");
							JSONObject remarkObj=object.getJSONObject("remark_info");
							remark.remarkName = remarkObj.getString("remark_name");
							friend.remark = remark;
							list.add(friend);
						}
						message.what =500;
						message.obj = list;
					} else {
						message.what =501;
						message.obj = msg;
					}

				} catch (JSONException e) {
					e.printStackTrace();
					message.what =502;
					message.obj = e.getMessage();
				}
				// Exactly one message is sent per reply, whichever branch set what and obj.
				activity.handler.sendMessage(message);
			} else {
				Message message = new Message();
				message.what =502;
				message.obj = "服务器异常,请稍后再试";
				activity.handler.sendMessage(message);
			}
}
}
