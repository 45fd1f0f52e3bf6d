/*
 * Click listener that closes the meet package details screen by finishing the activity it was
 * created with.
 */
package com.torlero.activity;

import android.view.View;

class PackageDetailsCloseListener implements View.OnClickListener{
	final MeetpackageDetailsActivity activity;
	PackageDetailsCloseListener(MeetpackageDetailsActivity meetpackagedetailsactivity)
	{
			activity = meetpackagedetailsactivity;
	}
	@Override
	public void onClick(View view) {
		activity.finish();
	}
}
