/*
 * Selection callback on the package depot screen that switches the list to status 4 and reloads it
 * from page 1.
 */
package com.torlero.activity;

import com.torlero.util.SelectListener;

class PackageDepotStatusFourListener implements SelectListener {
	final PackageDepotActivity activity;

	PackageDepotStatusFourListener(PackageDepotActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSelect(int what) {
		// hasMore true makes the next result build a fresh adapter over the cleared list.
		activity.hasMore = true;
		activity.status = 4;
		// Cleared before loading so that items from the previous status are not mixed in.
		activity.packages.clear();
		activity.loadPackages(4, 1);
	}
}
