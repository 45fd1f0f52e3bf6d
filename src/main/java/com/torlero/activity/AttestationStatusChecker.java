/*
 * Posts the request parameters to the attestation-status endpoint on the calling thread and
 * reports the outcome to GetMeetActivity's handler as a Message. A ret_code of "0" sends what 600
 * with shop_info.shop_status as obj. Any other code sends what 101 with ret_msg. A parse or
 * missing-key failure also sends 101, with a fixed error text.
 */
package com.torlero.activity;

import android.os.Message;
import android.util.Log;

import com.torlero.util.ApiUrls;
import com.torlero.util.HttpUtils;

import org.json.JSONObject;

/**
 * @description 获取商户认证状态
 */
class AttestationStatusChecker implements Runnable{
	final GetMeetActivity activity;
	private final JSONObject requestParams;
	
	AttestationStatusChecker(GetMeetActivity activity,JSONObject requestParams){
		this.activity = activity;
		this.requestParams = requestParams;
	}
	
	@Override
	public void run() {
		String result = HttpUtils.httpPostJson(ApiUrls.queryAttestationStatusUrl,
				requestParams);
		Log.e("attestationStatus========","data===="+result);
		try {				
			// A null reply sends no message at all, so the activity gets no result for this
			// request.
			if(result != null){
				JSONObject json = new JSONObject(result.toString());
				JSONObject resultInfo = json.getJSONObject("result_info");
				String ret_code = resultInfo.getString("ret_code");
				String ret_msg = resultInfo.getString("ret_msg");
				Message handlerMsg = new Message();
				if("0".equals(ret_code)){						
					JSONObject shopInfoJson = json.getJSONObject("shop_info");
					String shop_status = shopInfoJson.getString("shop_status");
					handlerMsg.obj = shop_status;
					handlerMsg.what = 600;
				}else{
					handlerMsg.obj = ret_msg;
					handlerMsg.what = 101;
				}
				activity.handler.sendMessage(handlerMsg);
			}
		} catch (Exception e) {
			e.printStackTrace();
			Message m = new Message();
			m.obj = "服务器异常,请稍后再试";
			m.what = 101;
			activity.handler.sendMessage(m);
		}
	}
}
