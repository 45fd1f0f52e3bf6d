/*
 * When an "ORDERNUM" broadcast arrives, puts its order number into BuyOrderActivity's input field
 * and sets the status label from the integer orderStatus extra.
 */
package com.torlero.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * 接收通知修改订单状态
 * */
class OrderStatusReceiver extends BroadcastReceiver {
	final BuyOrderActivity activity;

	OrderStatusReceiver(BuyOrderActivity activity) {
		this.activity=activity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		if (action.equals("ORDERNUM")) {
			// 获取订单编号
			String orderNumber = intent
					.getStringExtra("orderNumber");
			// 获取订单状态
			int orderStatus = intent.getIntExtra(
					"orderStatus", 0);
			activity.orderNumberInput.setText(orderNumber);
			// Codes 1 to 6 and 8 each set a label, so 5 shows the completed text. A missing extra
			// (default 0), 7, or any other value keeps the previous label, while the order number
			// is still replaced.
			if (orderStatus == 1) {
				activity.statusView.setText("未买单");
			} else if (orderStatus == 2) {
				activity.statusView.setText("未好评");
			} else if (orderStatus == 3) {
				activity.statusView.setText("用户申请取消中");
			} else if (orderStatus == 4) {
				activity.statusView.setText("商户申请取消中");
			} else if (orderStatus == 5) {
				activity.statusView.setText("已完成");
			} else if (orderStatus == 6) {
				activity.statusView.setText("已取消");
			} else if (orderStatus == 8) {
				activity.statusView.setText("已过期");
			}
		}
	}

}
