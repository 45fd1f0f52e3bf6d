/*
 * Shows order rows with the order code, amount and a status label. Tapping the order code sends a
 * broadcast through OrderStatusClickListener. The orders and context fields are package-visible
 * because that listener reads them at click time. Every getView call inflates a new row, and the
 * recycled view argument is never used.
 */
package com.torlero.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.torlero.R;
import com.torlero.entity.OrderListDetails;

import java.util.List;

public class OrderStatusAdapter extends BaseAdapter{
	Context context;
	List<OrderListDetails>orders;
	
	public OrderStatusAdapter(Context context,List<OrderListDetails>orders){
		this.context=context;
		this.orders=orders;
	}

	@Override
	public int getCount() {
		return orders.size();
	}

	@Override
	public Object getItem(int position) {
		return orders.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@SuppressLint({ "SimpleDateFormat", "ViewHolder" })
	@Override
	public View getView(int position, View view, ViewGroup arg2) {
		View v=View.inflate(context, R.layout.order_status_item, null);
		TextView orderNumberView=(TextView) v.findViewById(R.id.order_status_item_orderNumber);
		TextView orderMoneyView=(TextView) v.findViewById(R.id.order_status_item_money);
		TextView orderStatusView=(TextView) v.findViewById(R.id.order_status_item_status);
		orderNumberView.setText(orders.get(position).getOrders_code()+"");
		orderMoneyView.setText("￥" + orders.get(position).getOrders_money());
		// Unlike OrderListAdapter, codes 3 and 4 get separate labels for a cancellation requested
		// by the user and one requested by the merchant. Any unlisted code keeps the layout text.
		if(orders.get(position).getOrders_status() == 1){
			orderStatusView.setText("未买单");
		}else if(orders.get(position).getOrders_status() == 2){
			orderStatusView.setText("未好评");
		}else if(orders.get(position).getOrders_status() == 3){
			orderStatusView.setText("用户申请取消中");
		}else if(orders.get(position).getOrders_status() == 4){
			orderStatusView.setText("商户申请取消中");
		}else if(orders.get(position).getOrders_status() == 5){
			orderStatusView.setText("已完成");
		}else if(orders.get(position).getOrders_status() == 6){
			orderStatusView.setText("已取消");
		}else if(orders.get(position).getOrders_status() == 8){
			orderStatusView.setText("已过期");
		}
		// The listener stores only the position and looks up the order when clicked, so it sees
		// whatever the list holds at that index then.
		orderNumberView.setOnClickListener(new OrderStatusClickListener(this, position));
		return v;
	}

}
