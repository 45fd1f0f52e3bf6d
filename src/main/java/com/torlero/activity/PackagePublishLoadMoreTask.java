/*
 * Advances the shared static currentPage and requests that page for the current tab; tabs 1, 2 and
 * 3 map to request codes 2, 1 and 0.
 */
package com.torlero.activity;

/**
 * 工作线程-加载更多
 */
class PackagePublishLoadMoreTask implements Runnable {
	final PackagePublishManageActivity activity;

	PackagePublishLoadMoreTask(PackagePublishManageActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		PackagePublishManageActivity.currentPage = PackagePublishManageActivity.currentPage + 1;
		// canLoad false makes the handler append the page instead of building a new adapter; any
		// other tab number requests nothing.
		activity.canLoad = false;

		if (activity.currentTab == 1) {
			activity.loadPackages(2, PackagePublishManageActivity.currentPage);
		} else if (activity.currentTab == 2) {
			activity.loadPackages(1, PackagePublishManageActivity.currentPage);
		} else if (activity.currentTab == 3) {
			activity.loadPackages(0, PackagePublishManageActivity.currentPage);
		}
	}
}
