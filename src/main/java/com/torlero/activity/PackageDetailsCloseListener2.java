/*
 * Closes the PackageDepotPackageDetails screen when the clicked view is tapped, by finishing that
 * activity.
 */
package com.torlero.activity;

import android.view.View;

/**
 * 点击返回
 */
class PackageDetailsCloseListener2 implements View.OnClickListener {
	final PackageDepotPackageDetails activity;

	PackageDetailsCloseListener2(PackageDepotPackageDetails activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}
}
