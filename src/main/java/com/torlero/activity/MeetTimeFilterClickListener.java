/*
 * Handles the start and end time filters of GetMeetActivity. Each any option highlights itself,
 * greys its picker label and resets the label text, and sets minTime or maxTime to 0. Each picker
 * option moves the highlight and opens a DateTimePicker, seeded with pickerInitialTime, on the
 * matching label view.
 */
package com.torlero.activity;

import android.graphics.Color;
import android.view.View;

import com.torlero.R;
import com.torlero.util.DateTimePicker;

/**
 * @description 筛选时间
 */
class MeetTimeFilterClickListener implements View.OnClickListener{
	final GetMeetActivity activity;
	
	MeetTimeFilterClickListener(GetMeetActivity activity){
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.time_filter_start_any:
				activity.startTimeAnyView.setTextColor(Color.parseColor("#ffD85BE7"));
				activity.startTimeView.setTextColor(Color.parseColor("#ff535353"));
				activity.startTimeView.setText("请选择筛选时间");
				activity.minTime = 0l;
				break;
			case R.id.time_filter_start:
				activity.startTimeAnyView.setTextColor(Color.parseColor("#ff535353"));
				activity.startTimeView.setTextColor(Color.parseColor("#ffD85BE7"));
				// This branch writes no minTime value, so the earlier bound stays in force until
				// something else sets it.
				DateTimePicker startDateTimePicker = new DateTimePicker(activity, activity.pickerInitialTime);					
				startDateTimePicker.show(activity.startTimeView);
				break;
			case R.id.time_filter_end_any:
				activity.endTimeAnyView.setTextColor(Color.parseColor("#ffD85BE7"));
				activity.endTimeView.setTextColor(Color.parseColor("#ff535353"));
				activity.endTimeView.setText("请选择筛选时间");
				activity.maxTime = 0l;
				break;
			case R.id.time_filter_end:
				activity.endTimeAnyView.setTextColor(Color.parseColor("#ff535353"));
				activity.endTimeView.setTextColor(Color.parseColor("#ffD85BE7"));
				DateTimePicker endDateTimePicker = new DateTimePicker(activity, activity.pickerInitialTime);					
				// Like the start picker, this branch leaves maxTime untouched and only opens the
				// picker on endTimeView.
				endDateTimePicker.show(activity.endTimeView);
				break;
		}
	}
}
