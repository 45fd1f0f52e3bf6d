/*
 * Sends the registration JSON to the activity's serverUrl and reports to its handler. On ret_code
 * "0" it stores assistant_info.assistant_id in assistantId and sends 501. Otherwise it sends 502
 * with ret_msg. No response or a malformed reply sends 502 with a server-error text.
 */
package com.torlero.activity;

import android.os.Message;
import android.util.Log;

import com.torlero.util.HttpUtils;

import org.json.JSONException;
import org.json.JSONObject;

class UserRegisterRequest implements Runnable {
	final RegistActivity activity;
	private final JSONObject requestJson;

	UserRegisterRequest(RegistActivity activity, JSONObject json) {
        this.activity=activity;
		this.requestJson=json;
    }

	@Override
	public void run() {
		String httpResult = HttpUtils.httpPostJson(activity.serverUrl, requestJson);
		Log.e("regreg", String.valueOf(httpResult));

		try {

			if (httpResult != null) {
				JSONObject jsonResult = new JSONObject(httpResult.toString());
				JSONObject jb1 = jsonResult.getJSONObject("result_info");
				String ret_code = jb1.getString("ret_code");
				String ret_msg = jb1.getString("ret_msg");
				if (ret_code.equals("0")) {

					jb1 = jsonResult.getJSONObject("assistant_info");
					// The integer id becomes a string, for example 1024 becomes "1024", which
					// RegistHandler saves as userId.
					activity.assistantId = String.valueOf(jb1
							.getInt("assistant_id"));
					Message message = new Message();
					message.what = 501;
					// assistantId is written before 501 is sent, so RegistHandler reads the new
					// id.
					activity.handler.sendMessage(message);

				} else {
					Message message = new Message();
					message.what = 502;
					message.obj = ret_msg;
					activity.handler.sendMessage(message);
				}
			} else {
				Message message = new Message();
				message.obj = "服务器异常,请稍后再试";
				message.what = 502;
				activity.handler.sendMessage(message);
			}

		} catch (JSONException e) {
			e.printStackTrace();
			Log.e("seven", "userRegisterRunException : " + e.getMessage());
			Message message = new Message();
			message.obj = "服务器异常,请稍后再试";
			message.what = 502;
			activity.handler.sendMessage(message);
		}
	}
}
