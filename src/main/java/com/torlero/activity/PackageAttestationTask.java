/*
 * Asks the server for the shop's attestation status on the calling thread and passes the outcome
 * to MyInfoPackageManActivity's handler. With ret_code "0", shop_status "3" becomes 100 and "1"
 * becomes 200. Any other ret_code sends 101 with ret_msg, and a null reply or an exception sends
 * 101 with a fixed server-error text.
 */
package com.torlero.activity;

import android.os.Message;
import android.util.Log;

import com.torlero.util.ApiUrls;
import com.torlero.util.HttpUtils;

import org.json.JSONObject;

class PackageAttestationTask implements Runnable {
	 private final JSONObject json;
	 final MyInfoPackageManActivity activity;
	 PackageAttestationTask(MyInfoPackageManActivity myinfopackagemanactivity,JSONObject jsonobject)
	 {
	  activity = myinfopackagemanactivity;
	  json = jsonobject;
	 }

	 @Override
	 public void run() {
			String data = HttpUtils.httpPostJson(
					ApiUrls.queryAttestationStatusUrl, json);
			Log.e("attestationStatus========", "data====" + data);
			try {

				// A null response sends 101 with the same server-error text as the catch.
				if (data != null) {
					JSONObject jsonObject = new JSONObject(data.toString());
					JSONObject infoObj = jsonObject
							.getJSONObject("result_info");
					String iRet = infoObj.getString("ret_code");
					String msg = infoObj.getString("ret_msg");
					Message message = new Message();
					if ("0".equals(iRet)) {
						JSONObject shopJson = jsonObject
								.getJSONObject("shop_info");
						String shop_status = shopJson.getString("shop_status");
						// Any other shop_status leaves what at the new Message's default of 0.
						// PackageManHandler sends that to its default branch, so nothing visible
						// happens.
						if (shop_status.equals("3")) {							
							message.what=100;
						}
						if (shop_status.equals("1")) {
							message.what=200;
						}
					} else {
						message.what=101;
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
				e.printStackTrace();
				Message message = new Message();
				message.obj = "服务器异常,请稍后再试";
				message.what =101;
				activity.handler.sendMessage(message);
			}
		 }
	 
}
