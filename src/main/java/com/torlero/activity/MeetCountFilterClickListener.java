/*
 * Sets GetMeetActivity's people-count filter from the option view that was tapped. Each click
 * greys all six option texts, then highlights the tapped one and writes the matching peopleMin and
 * peopleMax into the activity for later searches. The any option writes 0 for both bounds.
 */
package com.torlero.activity;

import android.graphics.Color;
import android.view.View;

import com.torlero.R;

/**
 * @description 筛选人数
 */
class MeetCountFilterClickListener implements View.OnClickListener{
	final GetMeetActivity activity;
	
	MeetCountFilterClickListener(GetMeetActivity activity){
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		// Resetting before the switch keeps at most one option highlighted. An id not in the
		// switch leaves all six grey and the bounds unchanged.
		activity.peopleAnyView.setTextColor(Color.parseColor("#ff535353"));
		activity.people5View.setTextColor(Color.parseColor("#ff535353"));
		activity.people10View.setTextColor(Color.parseColor("#ff535353"));
		activity.people20View.setTextColor(Color.parseColor("#ff535353"));
		activity.people30View.setTextColor(Color.parseColor("#ff535353"));
		activity.peopleMin30View.setTextColor(Color.parseColor("#ff535353"));
		switch (v.getId()) {
			case R.id.people_filter_any:
				activity.peopleAnyView.setTextColor(Color.parseColor("#ffD85BE7"));
				activity.peopleMax = 0;
				activity.peopleMin = 0;
				break;
			case R.id.people_filter_1:
				activity.people5View.setTextColor(Color.parseColor("#ffD85BE7"));
				activity.peopleMax = 5;
				activity.peopleMin = 0;
				break;
			case R.id.people_filter_2:
				// Option 2 gives 5 to 10, option 3 gives 11 to 20 and option 4 gives 21 to 30;
				// option 2's lower bound of 5 equals option 1's upper bound.
				activity.peopleMax = 10;
				activity.peopleMin = 5;
				activity.people10View.setTextColor(Color.parseColor("#ffD85BE7"));
				break;
			case R.id.people_filter_3:
				activity.peopleMax = 20;
				activity.peopleMin = 11;
				activity.people20View.setTextColor(Color.parseColor("#ffD85BE7"));
				break;
			case R.id.people_filter_4:
				activity.peopleMax = 30;
				activity.peopleMin = 21;
				activity.people30View.setTextColor(Color.parseColor("#ffD85BE7"));
				break;
			case R.id.people_filter_5:
				// Only the lower bound is set here: min 30 with max 0, the same max that the any
				// option writes.
				activity.peopleMax = 0;
				activity.peopleMin = 30;
				activity.peopleMin30View.setTextColor(Color.parseColor("#ffD85BE7"));
				break;
		}
	}
}
