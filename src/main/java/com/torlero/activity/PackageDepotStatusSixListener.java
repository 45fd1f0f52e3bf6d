/*
 * Switches the list to status 6, which is stored as 6 but requested as 0, page 1, after the rows
 * are cleared.
 */
package com.torlero.activity;

import com.torlero.util.SelectListener;

class PackageDepotStatusSixListener implements SelectListener {
	final PackageDepotActivity activity;

	PackageDepotStatusSixListener(PackageDepotActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSelect(int what) {
		activity.hasMore = true;
		activity.status = 6;
		activity.packages.clear();
		activity.loadPackages(0, 1);
	}
}
