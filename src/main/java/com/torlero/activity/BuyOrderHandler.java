/*
 * Applies results to BuyOrderActivity on the thread whose looper the handler was built on: code
 * 100 shows the order list, 101 shows an error toast, 200 reports a purchase and reloads orders
 * from page 1, and 300 shows a verification toast.
 */
package com.torlero.activity;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;

import com.torlero.R;
import com.torlero.adapter.OrderStatusAdapter;
import com.torlero.util.ToastUtil;

/**
 * UI线程处理Handler
 */
class BuyOrderHandler extends Handler {
	final BuyOrderActivity activity;

	BuyOrderHandler(BuyOrderActivity buyOrderActivity) {
		this.activity = buyOrderActivity;
	}

	@Override
	@SuppressLint("HandlerLeak")
	public void handleMessage(Message msg) {
		switch (msg.what) {
		// 获取订单列表
		case 100:
			// A null orderDetailsList leaves the current adapter in place; otherwise a fresh
			// adapter replaces it.
			if (activity.orderDetailsList != null) {
				OrderStatusAdapter adapter = new OrderStatusAdapter(activity.context,
						activity.orderDetailsList);
				activity.orderListView.setAdapter(adapter);
			}
			break;

		case 101: {
			// msg.obj carries the error text to show.
			ToastUtil.showWithIcon(activity.context, R.drawable.toast_cry,
					msg.obj.toString());
		}
			break;
		// 购买成功
		case 200:
			ToastUtil.showWithIcon(activity.context, R.drawable.toast_ok, "购买成功！");
			activity.orderNumberInput.setText("");
			activity.verifyCodeInput.setText("");
			//订单页从第一页开始
			activity.loadOrders(1);
			break;
		// 核销成功
		case 300:
			ToastUtil.showWithIcon(activity.context, R.drawable.toast_ok, "验证成功!");
			break;
		// Any other code is ignored.
		default:
			break;
		}
	}
}
