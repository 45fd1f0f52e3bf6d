/*
 * Requests the next page of packages for the activity's current status filter, then calls
 * refreshList.
 */
package com.torlero.activity;

/**
 * 工作线程-加载更多
 */
class PackageDepotLoadMoreTask implements Runnable {
	final PackageDepotActivity activity;

	PackageDepotLoadMoreTask(PackageDepotActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {

		// pageIndex is static, so every PackageDepotActivity shares it; from page 1 this requests
		// page 2.
		PackageDepotActivity.pageIndex = PackageDepotActivity.pageIndex + 1;
		// hasMore false makes the handler append to the existing adapter instead of building a new
		// one.
		activity.hasMore = false;
		// A status outside 0 to 6 requests nothing, though pageIndex has already moved on.
		if (activity.status == 0) {
			activity.loadPackages(0,
					PackageDepotActivity.pageIndex);
		} else if (activity.status == 1) {
			activity.loadPackages(1,
					PackageDepotActivity.pageIndex);
		} else if (activity.status == 2) {
			activity.loadPackages(2,
					PackageDepotActivity.pageIndex);
		} else if (activity.status == 3) {
			activity.loadPackages(3,
					PackageDepotActivity.pageIndex);
		} else if (activity.status == 4) {
			activity.loadPackages(4,
					PackageDepotActivity.pageIndex);
		} else if (activity.status == 5) {
			activity.loadPackages(5,
					PackageDepotActivity.pageIndex);
		}else if(activity.status == 6){
			// Status 6 is requested as 0, as the refresh and the filter request it.
			activity.loadPackages(0, PackageDepotActivity.pageIndex);
		} 

		activity.refreshList();
	}
}
