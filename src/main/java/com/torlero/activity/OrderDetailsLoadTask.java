/*
 * Fetches one order by posting the given JSON to getOrdersByIdUrl on the calling thread and
 * reports to the activity's handler. With ret_code "0", the reply is parsed into OrderInfo, stored
 * on the activity, and 100 is sent with no payload. Any other ret_code sends 101 with ret_msg. A
 * null reply or any exception sends 101 with a fixed server-error text, so the handler can always
 * call toString on obj.
 */
package com.torlero.activity;

import android.os.Message;
import android.util.Log;

import com.torlero.entity.BaseEntity;
import com.torlero.entity.OrderInfo;
import com.torlero.util.ApiUrls;
import com.torlero.util.EntityParser;
import com.torlero.util.HttpUtils;

import org.json.JSONObject;

class OrderDetailsLoadTask implements Runnable {
	 private final JSONObject json;
	 final OrderDetailsActivity activity;
	 OrderDetailsLoadTask(OrderDetailsActivity orderdetailsactivity,JSONObject jsonobject)
	 {
	  activity = orderdetailsactivity;
	  json = jsonobject;
	 }

 @Override
 public void run() {
		String data = HttpUtils
				.httpPostJson(ApiUrls.getOrdersByIdUrl, json);
		Log.e("getOrderDetails", "data" + data);
		try {
			// A null response (no answer) posts 101 with the fallback text, as an exception does.
			if (data != null) {
				JSONObject jsonObject = new JSONObject(data.toString());

				JSONObject infoObj = jsonObject
						.getJSONObject("result_info");
				String iRet = infoObj.getString("ret_code");
				String msg = infoObj.getString("ret_msg");
				Message message = new Message();
				// "0".equals is used so that the comparison itself cannot fail even if ret_code
				// held null.
				if ("0".equals(iRet)) {
					BaseEntity baseEntity = EntityParser
							.parseEntity(jsonObject.toString(),
									OrderInfo.class);
					OrderInfo result = null;
					if (baseEntity != null
							&& baseEntity instanceof OrderInfo) {
						result = (OrderInfo) baseEntity;
					}
					// If parsing yields nothing, orderInfo keeps its earlier value and 100 is
					// still sent. orderInfoDetails is overwritten only when orders_info is
					// present, so the handler may find it null and skip the display.
					if (result != null) {
						activity.orderInfo = result;
					}
					if (activity.orderInfo != null
							&& activity.orderInfo.getOrders_info() != null) {
						activity.orderInfoDetails = activity.orderInfo
								.getOrders_info();
					}
					message.what =100;
				} else {
					message.what =101;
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
