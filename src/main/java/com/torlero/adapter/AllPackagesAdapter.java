/*
 * List adapter that shows one row per PackageInfo: sign time, price, name, created count, used
 * count and an expiry icon. Rows are inflated once and their child views are cached in a
 * PackageListViewHolder kept in the view tag. After that, every bind rewrites each field from the
 * item at that position. The list is held by reference, so the owner's changes show once the
 * adapter is notified.
 */
package com.torlero.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.torlero.R;
import com.torlero.entity.PackageInfo;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class AllPackagesAdapter extends BaseAdapter{
	Context context;
	/**
	 * This is the caller's list, not a copy, and getCount and getView read it on every call.
	 */
	private List<PackageInfo> packages;
	
	public AllPackagesAdapter(Context context,List<PackageInfo> packages){	
		this.context = context;
		this.packages = packages;
	}

	@Override
	public int getCount() {		
		return packages.size();
	}

	@Override
	public Object getItem(int arg0) {		
		return packages.get(arg0);
	}

	@Override
	public long getItemId(int arg0) {		
		// The id is just the position, so it does not follow an item that moves.
		return arg0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup arg2) {
		String signTime;
		// The pattern drops seconds, and a new formatter is made on every bind.
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm");
		PackageListViewHolder holder=null;
		// A fresh row needs inflation and view lookup, while a recycled one reuses the holder
		// stored in its tag.
		if(convertView==null){
			holder = new PackageListViewHolder(this);
			convertView = View.inflate(context, R.layout.package_show_item, null);
			holder.iconView = (ImageView) convertView.findViewById(R.id.icon_image_view);
			holder.priceView = (TextView) convertView.findViewById(R.id.price_text_view);
			holder.nameView = (TextView) convertView.findViewById(R.id.name_text_view);
			holder.signTimeView = (TextView) convertView.findViewById(R.id.signTime_text_view);
			holder.countView = (TextView) convertView.findViewById(R.id.count_text_view);
			holder.remainView = (TextView) convertView.findViewById(R.id.remain_count_text_view);
			convertView.setTag(holder);
		}else{
			holder = (PackageListViewHolder) convertView.getTag();
		}
		// Sign time is epoch milliseconds in text form, shown in the device time zone; a
		// non-numeric value throws NumberFormatException.
		long time = Long.parseLong(packages.get(position).getPackage_sign_time() + "");
		signTime = format.format(new Date(time));
		holder.signTimeView.setText(signTime);
		holder.priceView.setText("￥" + packages.get(position).getPackage_price());
		holder.nameView.setText(packages.get(position).getPackage_name() + "");
		holder.countView.setText("创建" + packages.get(position).getPackage_total_count() + "套");
		// The subtraction runs before the string join because + and - group left to right: total
		// 10 and usable 4 give "6". Putting a text prefix in front would need parentheses.
		holder.remainView.setText(packages.get(position).getPackage_total_count() - packages.get(position).getPackage_usable_count() + "");
		// Overtime 1 shows the expired icon and 2 shows the not-expired icon.
		if(packages.get(position).getOvertime() == 1){
			Picasso.with(context).load(R.drawable.overtime_icon).into(holder.iconView);
		}else if(packages.get(position).getOvertime() == 2){
			Picasso.with(context).load(R.drawable.not_overtime_icon).into(holder.iconView);
		}
		return convertView;
		
	}
	
}
