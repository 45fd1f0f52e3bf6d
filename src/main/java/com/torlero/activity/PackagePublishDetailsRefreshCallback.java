/*
 * Reacts to a selection by opening the activity's count dialog; the selected value is not used.
 */
package com.torlero.activity;

import com.torlero.util.SelectListener;

class PackagePublishDetailsRefreshCallback implements SelectListener {
	final PackagePublishMannageDetails activity;

	PackagePublishDetailsRefreshCallback(PackagePublishMannageDetails activity) {
		this.activity = activity;
	}

	@Override
	public void onSelect(int what) {
		activity.showCountDialog();
	}
}
