/*
 * Posts the given JSON to the URL held in content and reports to the details activity's handler.
 * It sends 100 when ret_code is "0" and 101 with ret_msg in obj otherwise. Every run sends exactly
 * one message.
 */
package com.torlero.activity;

import android.os.Message;
import android.util.Log;

import com.torlero.util.HttpUtils;

import org.json.JSONObject;

class PackagePublishRequest implements Runnable {
	final PackagePublishMannageDetails details;
	private final String content;
	private final JSONObject requestJson;

	PackagePublishRequest(PackagePublishMannageDetails details, String content, JSONObject json) {
        this.details=details;
		this.content=content;
		this.requestJson=json;
    }

	@Override
	public void run() {
		String data = HttpUtils.httpPostJson(content, requestJson);
		Log.e("data", "data" + data);

		try {
			// A null response and any exception during parsing both produce 101 with the same
			// server-error text. The handler therefore can always read obj as a string for 101.
			if (data != null) {
				JSONObject jsonResult = new JSONObject(data.toString());
				JSONObject jsonObject = jsonResult
						.getJSONObject("result_info");
				String ret_code = jsonObject.getString("ret_code");
				String ret_msg = jsonObject.getString("ret_msg");

				Message message = new Message();

				// ret_msg is read before the branch, so a reply lacking it fails even when
				// ret_code is "0".
				if ("0".equals(ret_code)) {
					message.what = 100;

				} else {
					message.what = 101;
					message.obj = ret_msg;
				}

				details.handler.sendMessage(message);
			} else {
				Message message = new Message();
				message.obj = "服务器异常,请稍后再试";
				message.what = 101;
				details.handler.sendMessage(message);
			}
		} catch (Exception e) {
			e.printStackTrace();
			Message message = new Message();
			message.obj = "服务器异常,请稍后再试";
			message.what = 101;
			details.handler.sendMessage(message);
		}
	}
}
