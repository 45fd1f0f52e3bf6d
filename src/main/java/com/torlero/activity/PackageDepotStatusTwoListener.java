/*
 * Switches the list to status 2, clearing rows and requesting page 1; hasMore makes the handler
 * build a new adapter.
 */
package com.torlero.activity;

import com.torlero.util.SelectListener;

class PackageDepotStatusTwoListener implements SelectListener {
	final PackageDepotActivity activity;

	PackageDepotStatusTwoListener(PackageDepotActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSelect(int what) {
		activity.hasMore = true;
		activity.status = 2;
		activity.packages.clear();
		activity.loadPackages(2, 1);
	}
}
