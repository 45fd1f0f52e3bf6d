/*
 * Report-menu callback on the meet details screen. Any selected position opens ReportActivity with
 * the current meetId under KEY_INFORMED_ID; the position itself is ignored.
 */
package com.torlero.activity;

import android.content.Intent;

import com.torlero.util.SelectListener;

/**
 * 举报按钮点击事件回调
 *
 */
class ReportClickCallback implements SelectListener {
	final MeetDetailsActivity activity;
	
	ReportClickCallback(MeetDetailsActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onSelect(int position) {
		// 跳转到举报界面
		Intent intent = new Intent(activity.context, ReportActivity.class);
		intent.putExtra("KEY_INFORMED_ID", activity.meetId);
		activity.startActivity(intent);
	}
}
