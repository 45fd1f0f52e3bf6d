/*
 * Worker task that posts the given query to the shop attestation-status endpoint and turns the
 * reply into a message for fragment.handler. With ret_code "0", shop_status "3" gives 100 or 300
 * according to fragment.attestType (1 or 2), and "1" gives 200. Other codes, or a null reply, give
 * 101.
 */
package com.torlero.order;

import android.os.Message;
import android.util.Log;

import com.torlero.util.ApiUrls;
import com.torlero.util.HttpUtils;

import org.json.JSONObject;

class AttestationStatusRequest implements Runnable {

	private final JSONObject json;
	final HomeFragment fragment;

	AttestationStatusRequest(HomeFragment homeFragment, JSONObject obj) {
		fragment = homeFragment;
		json = obj;
	}

	@Override
	public void run() {
		String data = HttpUtils.httpPostJson(ApiUrls.queryAttestationStatusUrl,
				json);
		Log.e("attestationStatus========", "data====" + data);
		try {
			if (data != null) {
				JSONObject jsonObject = new JSONObject(data.toString());
				JSONObject resultObj = jsonObject.getJSONObject("result_info");
				String ret_code = resultObj.getString("ret_code");
				String ret_msg = resultObj.getString("ret_msg");
				Message msg = new Message();
				// Any other shop_status, or an attestType other than 1 or 2, leaves what at 0,
				// which HomeHandler ignores.
				if ("0".equals(ret_code)) {
					JSONObject shopObj = jsonObject.getJSONObject("shop_info");
					String attestStatus = shopObj.getString("shop_status");
					// 已通过审核
					if (attestStatus.equals("3")) {
						if (fragment.attestType == 1) {
							msg.what = 100;
						} else if (fragment.attestType == 2) {
							msg.what = 300;
						}
					}
					// 审核中
					if (attestStatus.equals("1")) {
						msg.what = 200;
					}
				} else {
					msg.what = 101;
					msg.obj = ret_msg;
				}
				fragment.handler.sendMessage(msg);
			} else {
				Message msg = new Message();
				msg.obj = "服务器异常,请稍后再试";
				msg.what = 101;
				fragment.handler.sendMessage(msg);
			}
		} catch (Exception e) {
			// Here no message is sent at all.
			e.printStackTrace();
		}
	}
}
