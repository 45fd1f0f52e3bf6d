/*
 * Switches the list to status 1, clearing rows and requesting page 1; hasMore makes the handler
 * build a new adapter.
 */
package com.torlero.activity;

import com.torlero.util.SelectListener;

class PackageDepotStatusOneListener implements SelectListener {
	final PackageDepotActivity activity;

	PackageDepotStatusOneListener(PackageDepotActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSelect(int what) {
		activity.hasMore = true;
		activity.status = 1;
		activity.packages.clear();
		activity.loadPackages(1, 1);
	}
}
