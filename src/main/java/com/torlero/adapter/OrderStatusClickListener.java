/*
 * Handles a tap on an order code by broadcasting an intent with the action "ORDERNUM". The intent
 * carries that order's code as a string and its status as an int, read from the adapter's list at
 * the stored position.
 */
package com.torlero.adapter;

import android.content.Intent;
import android.view.View;

class OrderStatusClickListener implements View.OnClickListener{
	final OrderStatusAdapter adapter;
	private final int position;
	
	OrderStatusClickListener(OrderStatusAdapter adapter,int position){
		this.adapter=adapter;
		this.position=position;
	}
	@Override
	public void onClick(View v) {
		Intent intent=new Intent("ORDERNUM");
		intent.putExtra("orderNumber", adapter.orders.get(position).getOrders_code() + "");
		intent.putExtra("orderStatus", adapter.orders.get(position).getOrders_status());
		adapter.context.sendBroadcast(intent);
	}
}
