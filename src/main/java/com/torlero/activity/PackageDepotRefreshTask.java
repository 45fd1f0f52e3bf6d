/*
 * Restarts the package list from page 1 for the current status filter, reusing that filter's
 * request code and sending status 6 as 0.
 */
package com.torlero.activity;

/**
 * 工作线程-刷新列表
 */
class PackageDepotRefreshTask implements Runnable {
	final PackageDepotActivity activity;

	PackageDepotRefreshTask(PackageDepotActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {

		activity.packages.clear();
		PackageDepotActivity.pageIndex = 1;
		// hasMore true makes the handler build a new adapter and set pull-load from the first
		// page's size.
		activity.hasMore = true;
		if (activity.status == 0) {
			activity.loadPackages(0, 1);
		} else if (activity.status == 1) {
			activity.loadPackages(1, 1);
		} else if (activity.status == 2) {
			activity.loadPackages(2, 1);
		} else if (activity.status == 3) {
			activity.loadPackages(3, 1);
		} else if (activity.status == 4) {
			activity.loadPackages(4, 1);
		} else if (activity.status == 5) {
			activity.loadPackages(5, 1);
		}else if(activity.status==6){
			activity.loadPackages(0, 1);
		} 
		// Load-more stays off until the handler turns it on for a first page of 10 or more rows.
		activity.packageListView.setPullLoadEnable(false);
		activity.refreshList();
	}
}
