/*
 * Click handler shared by the seven budget options of the meet filter on GetMeetActivity. It
 * resets every label to grey, then colours the tapped one and stores its range in the activity's
 * budgetMin and budgetMax fields. It only records the choice and reloads nothing, so code that
 * applies the filter must read those fields after the tap.
 */
package com.torlero.activity;

import android.graphics.Color;
import android.view.View;

import com.torlero.R;

class MeetBudgetFilterClickListener implements View.OnClickListener{
	final GetMeetActivity activity;
	
	MeetBudgetFilterClickListener(GetMeetActivity activity){
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		// Every option is greyed first so that only the tapped one ends up highlighted.
		activity.budgetAnyView.setTextColor(Color.parseColor("#ff535353"));
		activity.budgetFreeView.setTextColor(Color.parseColor("#ff535353"));
		activity.budget300View.setTextColor(Color.parseColor("#ff535353"));
		activity.budget500View.setTextColor(Color.parseColor("#ff535353"));
		activity.budget800View.setTextColor(Color.parseColor("#ff535353"));
		activity.budget1000View.setTextColor(Color.parseColor("#ff535353"));
		activity.budgetNoLimitView.setTextColor(Color.parseColor("#ff535353"));
		// Budget bounds as min to max: any is 0 to 0, free is 0 to -1, then 0–300, 300–500,
		// 501–800 and 801–1000. The top band is min 1000 with max 0. Max 0 appears in both "any"
		// and the top band, so only min tells them apart.
		switch (v.getId()) {
			// A view whose id matches no case leaves all seven labels grey and the previous bounds
			// in place.
			case R.id.filter_distance_any:
				activity.budgetAnyView.setTextColor(Color.parseColor("#ffD85BE7"));
				activity.budgetMax = 0;
				activity.budgetMin = 0;
				break;
			case R.id.filter_budget_1:
				activity.budgetFreeView.setTextColor(Color.parseColor("#ffD85BE7"));
				activity.budgetMax = -1;
				activity.budgetMin = 0;
				break;
			case R.id.filter_budget_2:
				activity.budget300View.setTextColor(Color.parseColor("#ffD85BE7"));
				activity.budgetMax = 300;
				activity.budgetMin = 0;
				break;
			case R.id.filter_budget_3:
				// From here on the bounds are written before the colour, and the order makes no
				// difference because nothing reads them in between.
				activity.budgetMax = 500;
				activity.budgetMin = 300;
				activity.budget500View.setTextColor(Color.parseColor("#ffD85BE7"));
				break;
			case R.id.filter_budget_4:
				activity.budgetMax = 800;
				activity.budgetMin = 501;
				activity.budget800View.setTextColor(Color.parseColor("#ffD85BE7"));
				break;
			case R.id.filter_budget_5:
				activity.budgetMax = 1000;
				activity.budgetMin = 801;
				activity.budget1000View.setTextColor(Color.parseColor("#ffD85BE7"));
				break;
			case R.id.filter_budget_6:
				activity.budgetMax = 0;
				activity.budgetMin = 1000;
				activity.budgetNoLimitView.setTextColor(Color.parseColor("#ffD85BE7"));
				break;
		}
	}
}
