/*
 * Posts the report JSON to informAUserUrl and tells ReportActivity's uiHandler the outcome. It
 * sends 501 for ret_code "0" and 502 for "-1", no response, or an unparseable reply. A parsed
 * reply rides along whole in obj, while a parse failure puts a server-error text there instead.
 */
package com.torlero.activity;

import android.os.Message;
import android.util.Log;

import com.torlero.util.ApiUrls;
import com.torlero.util.HttpUtils;

import org.json.JSONException;
import org.json.JSONObject;

class ReportRequestTask implements Runnable {
	final ReportActivity activity;
	private final JSONObject requestJson;

	ReportRequestTask(ReportActivity activity, JSONObject jsonObject) {
		this.activity=activity;
		this.requestJson=jsonObject;
	}

	@Override
	public void run() {
		String dataResult = HttpUtils.httpPostJson(ApiUrls.informAUserUrl,
				requestJson);
		// One Message is created up front and shared by every branch, so each run sends exactly
		// one.
		Message message = new Message();
		if (dataResult != null) {
			try {
				JSONObject jsonResult = new JSONObject(dataResult.toString());
				JSONObject jsonObject = jsonResult
						.getJSONObject("result_info");
				String ret_code = jsonObject.getString("ret_code");

				Log.e("ReportActivity", "从服务器返我的结果" + jsonResult);
				if ("0".equals(ret_code)) {
					message.what = 501;
				}
				if ("-1".equals(ret_code)) {
					message.what = 502;
				}
				message.obj = jsonResult;
				activity.uiHandler.sendMessage(message);

			} catch (JSONException e) {
				e.printStackTrace();

				Log.e("ReportActivity", "举报失败 : " + e.getMessage());
				message.obj = "服务器异常,请稍后再试";
				message.what = 502;
				activity.uiHandler.sendMessage(message);
			}
		} else {
			// A null response sends 502 with no obj, and ReportResultHandler shows its own failure
			// text without reading obj.
			message.what = 502;
			activity.uiHandler.sendMessage(message);
		}
	}
}
