/*
 * Opens ReportActivity for the current order whenever a selection is made, passing orderId under
 * KEY_INFORMED_ID; the selected value is ignored.
 */
package com.torlero.activity;

import android.content.Intent;

import com.torlero.util.SelectListener;

/**
 * 投诉的回调，跳转到投诉页面
 */
class ReportInformListener implements SelectListener {
	final OrderDetailsActivity activity;

	ReportInformListener(OrderDetailsActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSelect(int what) {
		Intent intent = new Intent(activity.context, ReportActivity.class);
		intent.putExtra("KEY_INFORMED_ID", activity.orderId);
		activity.startActivity(intent);
	}
}
