/*
 * Background task that posts a bid request JSON to the add-bidding endpoint and reports the
 * outcome to the bidding activity's handler. A ret_code of "0" sends 100 with no payload; any
 * other code sends 101 carrying ret_msg for display.
 */
package com.torlero.activity;

import android.os.Message;
import android.util.Log;

import com.torlero.util.ApiUrls;
import com.torlero.util.HttpUtils;

import org.json.JSONObject;

/**
 * 投包任务
 *
 */
class BiddingMeetTask implements Runnable {
	final BiddingMeetActivity activity;
	private final JSONObject requestJson;

	BiddingMeetTask(BiddingMeetActivity activity, JSONObject requestJson) {
		this.activity = activity;
		this.requestJson = requestJson;
	}

	@Override
	public void run() {
		// Every outcome sends exactly one message; a null response (no answer) sends 101.
		String data = HttpUtils.httpPostJson(ApiUrls.addMeetBiddingUrl,
				requestJson);
		Log.e("meet_bid========", "data====" + data);
		
		// Any exception, including a missing result_info, ret_code or ret_msg, lands in the catch
		// below and becomes 101 with the generic server-error text.
		try {
			if (data != null) {
				
				JSONObject jsonObj = new JSONObject(data.toString());
				JSONObject resultObj = jsonObj.getJSONObject("result_info");
				String retCode = resultObj.getString("ret_code");
				String retMsg = resultObj.getString("ret_msg");
				Message msg = new Message();
				
				if("0".equals(retCode)){
					msg.what = 100;
				}else{
					msg.what = 101;
					msg.obj = retMsg;
				}
				
				activity.handler.sendMessage(msg);
			} else {
				Message msg = new Message();
				msg.obj = "服务器异常,请稍后再试";
				msg.what = 101;
				activity.handler.sendMessage(msg);
			}
		} catch (Exception e) {
			e.printStackTrace();
			Message msg = new Message();
			msg.obj = "服务器异常,请稍后再试";
			msg.what = 101;
			activity.handler.sendMessage(msg);
		}
	}
}
