package com.torlero.order;

import android.os.Message;
import android.util.Log;

import com.torlero.entity.BaseEntity;
import com.torlero.entity.OrderList;
import com.torlero.util.ApiUrls;
import com.torlero.util.EntityParser;
import com.torlero.util.HttpUtils;

import java.util.ArrayList;

import org.json.JSONObject;

class OrderListLoader implements Runnable {
	final OrderListFragment outer;
	private final JSONObject jobjectData;
	private final int tab;

	OrderListLoader(OrderListFragment orderListFragment, JSONObject jobjectData) {
		outer = orderListFragment;
		this.jobjectData = jobjectData;
		// the tab that asks, read on the thread that asks
		tab = orderListFragment.currentTab;
	}

	/**
	 * Runs on the thread started by loadOrders. A null result (no answer) sends 101. Any exception
	 * while parsing is logged at most and sends no message, and so does a reply for a tab the user
	 * has left.
	 */
	@Override
	public void run() {
		String result = HttpUtils.httpPostJson(ApiUrls.getOrdersUrl,
				jobjectData);
		Log.e("getOrderList", "" + result);
		try {
			if (result != null && tab == outer.currentTab) {
				JSONObject jo = new JSONObject(result.toString());
				// Expects {"result_info":{"ret_code":...}}. ret_code "0" is success, and anything
				// else sends code 101.
				JSONObject jResultInfo = jo.getJSONObject("result_info");
				String ret_code = jResultInfo.getString("ret_code");

				Message msg = new Message();
				// 如果返回正确结果
				if (ret_code.equals("0")) {
					// 解析获取的数据
					BaseEntity baseEntity;

					baseEntity = EntityParser.parseEntity(result.toString(),
							OrderList.class);
					OrderList orderList = null;
					if (baseEntity != null && baseEntity instanceof OrderList) {
						orderList = (OrderList) baseEntity;
					}

					// A parsed OrderList replaces orderLists. Otherwise the list from an earlier
					// reply is reused.
					if (null != orderList) {
						outer. orderLists = new ArrayList<OrderList>();
						outer. orderLists.add(orderList);
					}
					if (outer.orderLists != null) {
						if (outer.orderLists.get(0).getOrders_infos() == null) {
						} else {
							outer.orderDetails = outer.orderLists.get(0)
									.getOrders_infos();
						}
					}
					// Tabs 1..4 give codes 100..400. For any other currentTab, what stays 0 and
					// the handler ignores it.
					if (tab == 1) {
						msg.what = 100;
					}
					if (tab == 2) {
						msg.what = 200;
					}
					if (tab == 3) {
						msg.what = 300;

					}
					if (tab == 4) {
						msg.what = 400;
					}

				} else {
					msg.what = 101;
				}
				outer.handler.sendMessage(msg);
			} else if (result == null && tab == outer.currentTab) {
				Message msg = new Message();
				msg.what = 101;
				outer.handler.sendMessage(msg);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
