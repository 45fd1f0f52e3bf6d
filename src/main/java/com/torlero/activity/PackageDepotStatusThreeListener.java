/*
 * Switches the list to status 3, clearing rows and requesting page 1; hasMore makes the handler
 * build a new adapter.
 */
package com.torlero.activity;

import com.torlero.util.SelectListener;

class PackageDepotStatusThreeListener implements SelectListener {
	final PackageDepotActivity activity;

	PackageDepotStatusThreeListener(PackageDepotActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSelect(int what) {
		activity.hasMore = true;
		activity.status = 3;
		activity.packages.clear();
		activity.loadPackages(3, 1);
	}
}
