/*
 * Background login task that posts the request JSON to the assistant login endpoint and reports to
 * the login activity's handler. On ret_code "0" it copies the assistant and shop fields into the
 * activity before sending the message, so the handler can read them from there. A failing ret_code
 * or a JSON error sends 504 with text. No response at all sends 100 with no payload, so in this
 * task 100 is not a success code.
 */
package com.torlero.activity;

import android.os.Message;
import android.util.Log;

import com.torlero.util.ApiUrls;
import com.torlero.util.HttpUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 向服务器发送登录请求的任务
 */
class LoginTask implements Runnable {
	private final JSONObject requestJson;
	final LoginActivity activity;

	LoginTask(LoginActivity activity, JSONObject requestJson) {
		this.activity = activity;
		this.requestJson = requestJson;
	}

	@Override
	public void run() {

		String data = HttpUtils.httpPostJson(ApiUrls.assistantLoginUrl,
				requestJson);
		Log.e("login", "服务器返回数据" + data);

		if (data != null) {
			try {
				JSONObject jsonObject = new JSONObject(data.toString());
				JSONObject result_info_obj = jsonObject
						.getJSONObject("result_info");
				String retCode = result_info_obj.getString("ret_code");
				String resultMsg = result_info_obj.getString("ret_msg");
				Message msg = new Message();

				if (retCode.equals("0")) {

					JSONObject assistantInfo = jsonObject
							.getJSONObject("assistant_info");

					JSONObject shopInfo = jsonObject
							.getJSONObject("shop_info");

					// assistant_id and shop_id are read as ints and kept as strings, for example
					// 42 becomes "42". A non-numeric value throws JSONException.
					activity.userId = String.valueOf(assistantInfo.getInt("assistant_id"));
					activity.userName = assistantInfo.getString("assistant_name");
					activity.phoneNumber = assistantInfo.getString("phone_number");
					activity.assistantType = assistantInfo.getInt("assistant_type");
					// shop_status is kept as a string in shopStatus and picks the message: "2"
					// gives 800, "0" gives 1000, and anything else gives 500.
					activity.shopStatus = String.valueOf(shopInfo.getInt("shop_status"));
					activity.shopLatitude = shopInfo
							.getString("shop_latitude");
					activity.shopId = String.valueOf(shopInfo.getInt("shop_id"));
					activity.shopLongitude = shopInfo
							.getString("shop_longitude");
					activity.shopName = shopInfo.getString("shop_name");
					activity.userHeadUrl = shopInfo.getString("s_photo_url");
					activity.shopPhoneNum = shopInfo.getString("shop_phone");

					// 根据店铺状态选择消息
					if (activity.shopStatus.equals("2")) {
						msg.what = 800;
					} else if (activity.shopStatus.equals("0")) {
						msg.what = 1000;
					}
					else {
						msg.what = 500;
					}
				} else {
					
					msg.what = 504;
					msg.obj = resultMsg;
					
					Log.e("resultMsgresultMsg", resultMsg);

				}
				activity.handler.sendMessage(msg);
			} catch (JSONException e) {
				e.printStackTrace();
				Message msg = new Message();
				msg.obj = "服务器异常,请稍后再试";
				msg.what = 504;
				activity.handler.sendMessage(msg);
			}
		} else {
			Message msg = new Message();
			msg.what = 100;
			activity.handler.sendMessage(msg);
		}
	}

}
