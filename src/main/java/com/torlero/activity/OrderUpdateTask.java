/*
 * Background job for the order details screen: it posts JSON to a caller-chosen endpoint and
 * reports through the activity's handler. A ret_code of "0" maps pendingAction to a success code.
 * Any other code, a null reply or a failed parse sends 101 with a text for the screen.
 */
package com.torlero.activity;

import android.os.Message;
import android.util.Log;

import com.torlero.util.HttpUtils;

import org.json.JSONObject;

/**
 * Posts an order action to the given url. The result code depends on the activity's pendingAction
 * when the reply arrives, not when the task was created.
 */
class OrderUpdateTask implements Runnable {
	 private final JSONObject json;
	 private final String url;
	 final OrderDetailsActivity activity;
	 OrderUpdateTask(OrderDetailsActivity activity,String url,JSONObject json)
	 {
	  this.activity = activity;
	  this.url = url;
	  this.json = json;
	 }

		@Override
		public void run() {
			// The post completes inside run, so the executing thread blocks until the reply
			// arrives.
			String data = HttpUtils.httpPostJson(url, json);
			Log.e("buyOrder", "data" + data);
			try {
				if (data != null) {
					JSONObject jsonObject = new JSONObject(data.toString());

					JSONObject infoObj = jsonObject.getJSONObject("result_info");
					String iRet = infoObj.getString("ret_code");
					String msg = infoObj.getString("ret_msg");
					Message message = new Message();
					// Example: pendingAction 3 becomes 200, which shows the purchase toast. Values
					// outside 1 to 5 leave what at 0, which the handler ignores.
					if ("0".equals(iRet)) {
						// the requested action decides which result message is sent
						if (activity.pendingAction == 1) {
							message.what = 300;
						}
						if (activity.pendingAction == 2) {
							message.what = 400;
						}
						if (activity.pendingAction == 3) {
							message.what = 200;
						}
						if (activity.pendingAction == 4) {
							message.what = 500;
						}
						if (activity.pendingAction == 5) {
							message.what = 600;
						}
					} else {
						message.what = 101;
						message.obj = msg;
					}
					activity.handler.sendMessage(message);
				} else {
					Message message = new Message();
					message.obj = "服务器异常,请稍后再试";
					message.what=101;
					activity.handler.sendMessage(message);
				}
			} catch (Exception e) {
				e.printStackTrace();
				Message message = new Message();
				message.obj = "服务器异常,请稍后再试";
				message.what=101;
				activity.handler.sendMessage(message);
			}
	 }
}
