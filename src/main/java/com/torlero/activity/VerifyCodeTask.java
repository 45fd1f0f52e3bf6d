package com.torlero.activity;

import android.os.Message;
import android.util.Log;

import com.torlero.util.HttpUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取手机验证码的任务
 */
class VerifyCodeTask implements Runnable {

	final LoginActivity activity;
	private final JSONObject pJson;

	VerifyCodeTask(LoginActivity a, JSONObject json) {
		this.activity = a;
		this.pJson = json;
	}

	@Override
	public void run() {
		// A null response sends 604 with the same server-error text as the catch.
		String data = HttpUtils.httpPostJson(activity.verifyCodeUrl, pJson);
		Log.e("seven", "getVerifyCode : " + data);

		if (data != null) {

			try {
				// A missing result_info, ret_code or ret_msg throws here. It is logged and 604 carries
				// a generic message.
				JSONObject jsonObject = new JSONObject(data.toString());
				JSONObject result_info_obj = jsonObject
						.getJSONObject("result_info");
				String retCode = result_info_obj.getString("ret_code");
				String resultMsg = result_info_obj.getString("ret_msg");
				// ret_code "0" sends 900 with no payload (the dialog has already said the code is
				// sent). Otherwise 604 carries ret_msg for display.
				if (retCode.equals("0")) {
					Message msg = new Message();
					msg.what = 900;
					activity.handler.sendMessage(msg);
					
					Log.e("seven", "getVerifyCode :" + resultMsg);
				} else {
					Message msg = new Message();
					msg.what = 604;
					msg.obj = resultMsg;
					activity.handler.sendMessage(msg);
				}

			} catch (JSONException e) {
				e.printStackTrace();
				Log.e("seven", "getVerifyCodeRunException : " + e.getMessage());
				Message msg = new Message();
				msg.what = 604;
				msg.obj = "服务器异常,请稍后再试";
				activity.handler.sendMessage(msg);
			}
		} else {
			Message msg = new Message();
			msg.what = 604;
			msg.obj = "服务器异常,请稍后再试";
			activity.handler.sendMessage(msg);
		}

	}

}
