/*
 * Restarts paging: currentPage goes back to 1, and canLoad lets the handler build a fresh adapter
 * for the next page.
 */
package com.torlero.activity;

/**
 * 工作线程-刷新
 */
class PackagePublishRefreshTask implements Runnable {
	final PackagePublishManageActivity activity;

	PackagePublishRefreshTask(PackagePublishManageActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		PackagePublishManageActivity.currentPage = 1;
		activity.canLoad = true;
		activity.refreshCurrentTab();
	}
}
