/*
 * Opens MeetDetailsActivity for a tapped grid item. It passes the shop coordinates and the meet id
 * from selectedMeets as strings, then closes listPopup.
 */
package com.torlero.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

/**
 * @description 约局列表项点击事件
 */
class MeetGridItemClickListener implements AdapterView.OnItemClickListener{
	final GetMeetActivity activity;
	
	MeetGridItemClickListener(GetMeetActivity activity){
		this.activity = activity;
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent,View view, int position, long id) {
		Intent intent = new Intent(activity.context, MeetDetailsActivity.class);		
		intent.putExtra("meetLongitude", (activity.shopLongitude)+"");
		intent.putExtra("meetLatitude", (activity.shopLatitude)+"");
		// The position indexes selectedMeets directly; the list listener subtracts 1 instead.
		intent.putExtra("meetId",activity.selectedMeets.get(position).getMeet_id()+"");
		activity.startActivity(intent);
		activity.listPopup.dismiss();
	}
}
