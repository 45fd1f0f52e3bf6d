/*
 * Background job for the login screen that posts a password change to activity.changePasswordUrl.
 * A ret_code of "0" sends what 909, and a server refusal sends 910 with ret_msg as obj.
 */
package com.torlero.activity;

import android.os.Message;
import android.util.Log;

import com.torlero.util.HttpUtils;

import org.json.JSONException;
import org.json.JSONObject;

class ResetPasswordTask implements Runnable {

	final LoginActivity activity;
	private final JSONObject pJson;

	ResetPasswordTask(LoginActivity a, JSONObject json) {
		this.activity = a;
		this.pJson = json;
	}

	@Override
	public void run() {
		// A null response or a JSONException sends 910, so the screen reports the failure.
		String regData = HttpUtils.httpPostJson(activity.changePasswordUrl, pJson);
		Log.e("regreg", String.valueOf(regData));
		
		try {
			if (regData != null) {
				JSONObject jsonObj = new JSONObject(regData.toString());
				JSONObject resultObj = jsonObj.getJSONObject("result_info");
				String retCode = resultObj.getString("ret_code");
				String retMsg = resultObj.getString("ret_msg");
				Message msg = new Message();
				//注册成功
				if (retCode.equals("0")) {
					msg.what = 909;
				} else {
					msg.what = 910;
					msg.obj = retMsg;
				}
				activity.handler.sendMessage(msg);
			} else {
				// This 910 carries no obj, unlike the refusal case, so the handler sees a null
				// text here and in the catch below.
				activity.handler.sendEmptyMessage(910);
			}
		} catch (JSONException e) {
			e.printStackTrace();
			activity.handler.sendEmptyMessage(910);
		}

	}

}
