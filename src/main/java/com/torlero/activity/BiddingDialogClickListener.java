/*
 * Click listener for a dialog button that opens BiddingMeetActivity for the activity's current
 * meetId. It passes packageCount as the string "0" rather than as a number, so it must be read as
 * a string extra.
 */
package com.torlero.activity;

import android.content.DialogInterface;
import android.content.Intent;

/**
 * 投包对话框按钮事件监听器
 */
class BiddingDialogClickListener implements DialogInterface.OnClickListener {

	final MeetDetailsActivity activity;
	
	BiddingDialogClickListener(MeetDetailsActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		/*
		 * 跳转到投包界面
		 */
		Intent intent = new Intent(activity.context, BiddingMeetActivity.class);
		intent.putExtra("meetId", activity.meetId);
		intent.putExtra("packageCount", "0");
		activity.startActivity(intent);
	}
}
