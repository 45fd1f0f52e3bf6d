/*
 * Tap handler for the lost tab of the meet-manage screen. It opens the package details page for
 * the meet behind the tapped row.
 */
package com.torlero.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

class MeetManageLostItemClickListener implements AdapterView.OnItemClickListener {
	final MeetManageActivity activity;
	
	MeetManageLostItemClickListener(MeetManageActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View v, int position,
			long id) {
		
			Intent intent = new Intent(activity.context,
					MeetpackageDetailsActivity.class);
			// Position minus one indexes loadedPackages, so a header row must precede the data;
			// meetId is sent as a string.
			intent.putExtra("meetId", activity.loadedPackages.get(position-1)
					.getMeet_info().getMeet_id()
					+ "");
			// All three tabs read the same loadedPackages list, so it must hold the lost tab's
			// items while that tab is shown.
			activity.startActivity(intent);
	}
}
