/*
 * Asks the server for a verification code by posting the JSON to the activity's serverPath. It
 * sends the handler 500 when ret_code is "0". Otherwise it sends 504 carrying ret_msg, or a
 * server-error text when there is no response or the reply is unparseable. RegistHandler shows the
 * 504 obj as an error toast.
 */
package com.torlero.activity;

import android.os.Message;
import android.util.Log;

import com.torlero.util.HttpUtils;

import org.json.JSONException;
import org.json.JSONObject;

class VerifyCodeRequest implements Runnable {
	final RegistActivity activity;
	private final JSONObject requestJson;

	VerifyCodeRequest(RegistActivity activity, JSONObject json) {
        this.activity=activity;
		this.requestJson=json;
    }

	@Override
	public void run() {
		String httpPostJson = HttpUtils.httpPostJson(activity.serverPath, requestJson);
		Log.e("seven", "验证码返回数据: " + httpPostJson);
		if (httpPostJson != null) {
			try {
				JSONObject jsonResult = new JSONObject(httpPostJson.toString());
				JSONObject jb1 = jsonResult.getJSONObject("result_info");
				String ret_code = jb1.getString("ret_code");
				String ret_msg = jb1.getString("ret_msg");
				if (ret_code.equals("0")) {
					Message message = new Message();
					// 500 carries no obj. It signals only that the server answered with code "0".
					message.what = 500;
					activity.handler.sendMessage(message);
					Log.e("seven", "getVerifyCode :" + ret_msg);
				} else {
					Message message = new Message();
					message.what = 504;
					message.obj = ret_msg;
					activity.handler.sendMessage(message);
				}
			} catch (JSONException e) {
				e.printStackTrace();
				Log.e("seven", "getVerifyCodeRunException : " + e.getMessage());
				Message message = new Message();
				message.obj = "服务器异常,请稍后再试";
				message.what = 504;
				activity.handler.sendMessage(message);
			}
		} else {
			Message message = new Message();
			message.obj = "服务器异常,请稍后再试";
			message.what = 504;
			activity.handler.sendMessage(message);
		}
	}
}
