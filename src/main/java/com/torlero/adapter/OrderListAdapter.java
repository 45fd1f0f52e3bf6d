/*
 * Fills order list rows for a merchant or user view. Each row shows the buyer avatar, order code,
 * package name, order time, buyer name, amount and a status label. getView inflates a fresh row
 * and a fresh OrderListViewHolder on every call. It then loads the avatar through the shared
 * ImageLoader and formats the order time. The same status codes are also mapped by
 * OrderStatusAdapter, but here codes 3 and 4 share one label.
 */
package com.torlero.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.torlero.R;
import com.torlero.entity.OrderListDetails;
import com.torlero.service.XmppApplication;
import com.torlero.util.ApiUrls;

import java.text.SimpleDateFormat;
import java.util.List;

/**
 * 
 *  商家或用户表单列表填充器
 */

public class OrderListAdapter extends BaseAdapter{
	Context context;
	private List<OrderListDetails> orders;
	/**
	 * Obtained once from the ImageLoader singleton in the constructor, so that library must
	 * already be configured before this adapter is built.
	 */
	private ImageLoader imageLoader;
	
	public OrderListAdapter(Context context,List<OrderListDetails> orders){	
		this.context = context;
		this.orders = orders;
		imageLoader = ImageLoader.getInstance();
	}

	@Override
	public int getCount() {
		return orders.size();
	}

	@Override
	public Object getItem(int arg0) {
		return orders.get(arg0);
	}

	@Override
	public long getItemId(int arg0) {
		return arg0;
	}

	@Override
	@SuppressLint("SimpleDateFormat")
	public View getView(int position, View convertView, ViewGroup parent) {
		OrderListViewHolder holder = null;
		// 每次都重新创建条目视图
		if(true){
			holder = new OrderListViewHolder(this);
			convertView = View.inflate(context, R.layout.order_list_item, null);			
			holder.avatarView = (ImageView) convertView.findViewById(R.id.order_list_item_avatar_icon);
			holder.orderCodeView = (TextView) convertView.findViewById(R.id.order_code_icon);
			holder.packageNameView = (TextView) convertView.findViewById(R.id.package_name_text_view);
			holder.timeView = (TextView) convertView.findViewById(R.id.created_time_icon);
			holder.buyerNameView = (TextView) convertView.findViewById(R.id.buyer_name_icon);
			holder.moneyView = (TextView) convertView.findViewById(R.id.money_text_view);
			holder.statusView = (TextView) convertView.findViewById(R.id.order_status_icon);
			convertView.setTag(holder);
		}else{
			holder = (OrderListViewHolder) convertView.getTag();
		}
		// The stored avatar path is relative and gets the resource base URL prepended. The image
		// is fetched asynchronously into the row using the application-wide display options.
		imageLoader.displayImage(ApiUrls.resourceUrl + orders.get(position).getUser_info().getAvatars_url(), holder.avatarView, XmppApplication.displayOptions);
		// Appending an empty string makes a String, so setText takes a CharSequence rather than
		// treating a number as a resource id.
		holder.orderCodeView.setText(orders.get(position).getOrders_code() + "");
		holder.packageNameView.setText(orders.get(position).getPackage_info().getPackage_name() + "");
		@SuppressWarnings("deprecation")
		String date = new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new java.sql.Date(Long.parseLong(orders.get(position).getOrders_time() + "")));
		holder.timeView.setText(date);
		holder.buyerNameView.setText(orders.get(position).getBuy_name() + "");
		holder.moneyView.setText("￥" + orders.get(position).getOrders_money());
		// Codes 3 and 4 both show the pending-cancel label, and code 7 or any unlisted code keeps
		// the layout's default text. Because the row is freshly inflated, no earlier row's status
		// can show through.
		int status = orders.get(position).getOrders_status();
		if(status == 1){
			holder.statusView.setText("未买单");
		}else if(status == 2){
			holder.statusView.setText("未好评");
		}else if(status == 3){
			holder.statusView.setText("待取消");//用户申请
		}else if(status == 4){
			holder.statusView.setText("待取消");//商户申请
		}else if(status == 5){
			holder.statusView.setText("已完成");
		}else if(status == 6){
			holder.statusView.setText("已取消");
		}else if(status == 8){
			holder.statusView.setText("已过期");
		}
		return convertView;
	}
}
