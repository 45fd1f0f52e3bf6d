/*
 * Opens MeetDetailsActivity for a tapped row of the meet list, passing the shop coordinates and
 * the row's meet id as strings.
 */
package com.torlero.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

/**
 * @description 约局列表点击
 */
class MeetListItemClickListener implements AdapterView.OnItemClickListener{
	final GetMeetActivity activity;
	
	MeetListItemClickListener(GetMeetActivity activity){
		this.activity = activity;
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent,View view, int position, long id) {
		Intent intent = new Intent(activity.context, MeetDetailsActivity.class);		
		intent.putExtra("meetLongitude", (activity.shopLongitude)+"");
		intent.putExtra("meetLatitude", (activity.shopLatitude)+"");
		// Subtracting 1 shifts the adapter position by one row, so position 1 opens
		// allMeets.get(0).
		intent.putExtra("meetId",activity.allMeets.get(position-1).getMeet_id()+"");
		activity.startActivity(intent);
	}
}
