/*
 * List adapter that renders the packages bid on a meeting. Each row shows the name, price, apply
 * time, duration, room type, description, a 1-based index label and a coloured status. Rows are
 * inflated once and their eight views are cached in a MeetPackageViewHolder held in the tag. Item
 * ids equal positions.
 */
package com.torlero.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.torlero.R;
import com.torlero.entity.PackageInfo;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class MeetPackageAdapter extends  BaseAdapter{
	
	Context context;
	private List<PackageInfo> packageList;
	
	public MeetPackageAdapter(Context context,List<PackageInfo> packageList)
	{
		this.context = context;
		this.packageList = packageList;
		
	}

	@Override
	public int getCount() {
		return packageList.size();
		
	}

	@Override
	public Object getItem(int position) {
		return packageList.get(position);
		
	}

	@Override
	public long getItemId(int position) {
		
		return position;
	}
	
	@SuppressLint("SimpleDateFormat")
	@Override
	public View getView(int index, View view, ViewGroup parent) {
		MeetPackageViewHolder viewHolder = null;
		SimpleDateFormat format=new SimpleDateFormat("yyyy-MM-dd HH:mm");
		
        if(view==null)
        {
        	viewHolder = new MeetPackageViewHolder(this);
        	view =  View.inflate(context, R.layout.item_meet_package_view, null);
        	viewHolder.nameView = (TextView) view.findViewById(R.id.package_name);
        	viewHolder.priceView = (TextView) view.findViewById(R.id.package_price);
        	viewHolder.applyTimeView = (TextView) view.findViewById(R.id.package_apply_time);
        	viewHolder.costTimeView = (TextView) view.findViewById(R.id.package_cost_time);
        	viewHolder.roomTypeView = (TextView) view.findViewById(R.id.package_room_type);
        	viewHolder.descView = (TextView) view.findViewById(R.id.package_desc);
        	viewHolder.statusView = (TextView) view.findViewById(R.id.status);
        	viewHolder.indexView = (TextView) view.findViewById(R.id.package_index);
        	view.setTag(viewHolder);
        }
        else {
			viewHolder = (MeetPackageViewHolder) view.getTag();
		}
        // package_apply_time is turned into a string and parsed as epoch milliseconds, then shown
        // as yyyy-MM-dd HH:mm in the device time zone. A non-numeric value throws
        // NumberFormatException.
        String date=format.format(new Date(Long.parseLong(packageList.get(index).getPackage_apply_time()+"")));
        viewHolder.applyTimeView.setText(date);
        // The price gets the 元 suffix and the cost time the 小时 suffix, so 200 and 3 show as 200元
        // and 3小时.
        viewHolder.priceView.setText(packageList.get(index).getPackage_price()+"元");
        viewHolder.nameView.setText(packageList.get(index).getPackage_name()+"");
        viewHolder.costTimeView.setText(packageList.get(index).getPackage_cost_time()+"小时");
        viewHolder.roomTypeView.setText(packageList.get(index).getPackage_room_type());
        viewHolder.descView.setText(packageList.get(index).getPackage_desc());
        // The label counts from 1, so index 0 shows 竞标套餐1.
        viewHolder.indexView.setText("竞标套餐"+(index+1));
        // Statuses 1, 2 and 3 each set their own text and colour. The three checks are separate
        // ifs, but at most one can match. Any other status changes neither the text nor the
        // colour.
        if (packageList.get(index).getMeet_package_status() == 1) {
        	viewHolder.statusView.setText("竞标中");
        	viewHolder.statusView.setTextColor(Color.parseColor("#eb5300"));
		}
        if (packageList.get(index).getMeet_package_status() ==2) {
        	viewHolder.statusView.setText("竞标成功");
        	viewHolder.statusView.setTextColor(Color.parseColor("#069e06"));
			
		}if (packageList.get(index).getMeet_package_status() ==3) {
        	viewHolder.statusView.setText("竞标失败");
        	viewHolder.statusView.setTextColor(Color.parseColor("#eb0000"));
			
		}
	
		return view;
	}
	
}
