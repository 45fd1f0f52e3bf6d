/*
 * Opens MeetpackageDetailsActivity for a tapped row of the meet-manage bidding list, passing the
 * meet id read from the activity's loadedPackages.
 */
package com.torlero.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

class MeetManageBiddingItemClickListener implements AdapterView.OnItemClickListener {
	final MeetManageActivity activity;
	
	MeetManageBiddingItemClickListener(MeetManageActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View v, int position,
			long id) {
		
			Intent intent = new Intent(activity.context,
					MeetpackageDetailsActivity.class);
			// Offset by one: position 1 maps to loadedPackages index 0, so the list must have
			// exactly one row above the data.
			intent.putExtra("meetId", activity.loadedPackages.get(position-1)
					.getMeet_info().getMeet_id()
					+ "");
			// The lookup reads loadedPackages at tap time, so that list must match the rows
			// currently shown.
			activity.startActivity(intent);
	}
}
