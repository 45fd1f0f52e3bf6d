/*
 * List adapter that renders each meeting entry as a row showing the meeting's name, description,
 * budget, formatted time and the number of packages attached. Rows are inflated once and their
 * text views are cached in a MeetListViewHolder stored as the view tag, so recycled rows are
 * refilled rather than rebuilt. Item ids are simply positions.
 */
package com.torlero.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.torlero.R;
import com.torlero.entity.MeetPackages;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class MeetListAdapter extends  BaseAdapter{
	
	Context context;
	private List<MeetPackages> meetList;
	
	public MeetListAdapter(Context context,List<MeetPackages> meetList)
	{
		this.context = context;
		this.meetList = meetList;
		
	}

	@Override
	public int getCount() {
		return meetList.size();
		
	}

	@Override
	public Object getItem(int position) {
		return meetList.get(position);
		
	}

	@Override
	public long getItemId(int position) {
		
		return position;
	}
	
	@SuppressLint("SimpleDateFormat")
	@Override
	public View getView(int index, View view, ViewGroup parent) {
		MeetListViewHolder viewHolder = null;
		SimpleDateFormat format=new SimpleDateFormat("yyyy-MM-dd HH:mm");
		
        if(view==null)
        {
        	viewHolder = new MeetListViewHolder(this);
        	view =  View.inflate(context, R.layout.item_meet_list_view, null);
        	viewHolder.nameView = (TextView) view.findViewById(R.id.name);
        	viewHolder.budgetView = (TextView) view.findViewById(R.id.budget);
        	viewHolder.packageCountView = (TextView) view.findViewById(R.id.package_count);
        	viewHolder.timeView = (TextView) view.findViewById(R.id.time);
        	viewHolder.descView = (TextView) view.findViewById(R.id.desc);
        	view.setTag(viewHolder);
        }
        else {
			viewHolder = (MeetListViewHolder) view.getTag();
		}
        // meet_time is joined to an empty string and parsed as epoch milliseconds, so a
        // non-numeric value throws NumberFormatException. A value of 0 shows as 1970-01-01 00:00
        // UTC, shifted to the device's time zone.
        String date=format.format(new Date(Long.parseLong(meetList.get(index).getMeet_info().getMeet_time()+"")));
        viewHolder.timeView.setText(date);
        viewHolder.nameView.setText(meetList.get(index).getMeet_info().getMeet_name());
        viewHolder.descView.setText(meetList.get(index).getMeet_info().getMeet_desc());
        // A budget of exactly 0 shows the placeholder 未定 instead of a price; any other value,
        // including a negative one, gets the ￥ prefix.
        if (meetList.get(index).getMeet_info().getMeet_budget() ==0) {
			viewHolder.budgetView.setText("未定");
		}else {
			viewHolder.budgetView.setText("￥"+meetList.get(index).getMeet_info().getMeet_budget());
		}
        // Shows how many package infos the entry holds, so three packages render as 3套.
        viewHolder.packageCountView.setText(meetList.get(index).getPackage_infos().size()+"套");
	
		return view;
	}
	
}
