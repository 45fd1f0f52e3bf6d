/*
 * Tap handler for the won tab of the meet-manage screen, opening MeetpackageDetailsActivity for
 * the tapped row's meet.
 */
package com.torlero.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

class MeetManageWonItemClickListener implements AdapterView.OnItemClickListener {
	final MeetManageActivity activity;
	
	MeetManageWonItemClickListener(MeetManageActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View v, int position,
			long id) {
		
			Intent intent = new Intent(activity.context,
					MeetpackageDetailsActivity.class);
			// Same offset as the first tab: position 1 is loadedPackages index 0, and meetId is
			// sent as a string.
			intent.putExtra("meetId", activity.loadedPackages.get(position-1)
					.getMeet_info().getMeet_id()
					+ "");
			// Only the meet id travels in the intent, and the package object itself is not passed.
			activity.startActivity(intent);
	}
}
