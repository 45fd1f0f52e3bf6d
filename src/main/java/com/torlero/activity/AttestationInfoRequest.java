/*
 * Posts the shop JSON built by RegistNextActivity to the given URL and reports the outcome to the
 * activity's uiHandler as message 100 or 101. On success it first copies the shop fields from the
 * response into the activity and then sends 100. Any failure becomes 101 with a message text in
 * obj: no response, a non-zero ret_code, or a parse error.
 */
package com.torlero.activity;

import android.os.Message;
import android.util.Log;

import com.torlero.util.HttpUtils;

import org.json.JSONObject;

class AttestationInfoRequest implements Runnable {
	final RegistNextActivity activity;
	private final String url;

	AttestationInfoRequest(RegistNextActivity activity, String url) {
        this.activity=activity;
		this.url=url;
    }

	@Override
	public void run() {
		JSONObject shopJson = activity.buildShopJson();
		String result = HttpUtils.httpPostJson(url, shopJson);
		Log.e("attestationInfo", result + "");
		try {
			if (result != null) {
				// A missing result_info, ret_code or ret_msg key makes getJSONObject or getString
				// throw JSONException, which the catch below turns into 101.
				JSONObject dataJson = new JSONObject(result.toString());
				JSONObject resultInfo = dataJson.getJSONObject("result_info");
				String ret_code = resultInfo.getString("ret_code");
				String ret_msg = resultInfo.getString("ret_msg");
				Message message = new Message();
				if (ret_code.equals("0")) {
					JSONObject temp = dataJson.getJSONObject("shop_info");
					activity.shopLongitude = temp.getString("shop_longitude");
					activity.shopLatitude = temp.getString("shop_latitude");
					activity.userName = temp
							.getString("assistant_name");
					activity.shopName = temp.getString("shop_name");
					activity.userHeadUrl = temp.getString("s_photo_url");
					activity.shopId = temp.getString("shop_id");

					// All six fields are assigned before 100 is sent because RegistNextHandler's
					// case 100 reads them and saves them to preferences.
					message.what = 100;
				} else {
					message.what = 101;
					message.obj = ret_msg;
				}
				activity.uiHandler.sendMessage(message);
			} else {
				Message message = new Message();
				message.obj = "服务器异常,请稍后再试";
				message.what = 101;
				activity.uiHandler.sendMessage(message);
			}
		} catch (Exception e) {
			e.printStackTrace();
			Message message = new Message();
			message.obj = "服务器异常,请稍后再试";
			message.what = 101;
			activity.uiHandler.sendMessage(message);
		}

	}
}
