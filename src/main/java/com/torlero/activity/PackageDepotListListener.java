/*
 * Forwards the list's pull-to-refresh and load-more gestures to PackageDepotActivity's
 * scheduleRefresh and scheduleLoadMore.
 */
package com.torlero.activity;

import com.torlero.listView.XListViewListener;

/**
 * 列表-刷新和加载更多
 */
class PackageDepotListListener implements XListViewListener {
	final PackageDepotActivity activity;

	PackageDepotListListener(PackageDepotActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onRefresh() {
		activity.scheduleRefresh();
	}

	@Override
	public void onLoadMore() {
		activity.scheduleLoadMore();
	}

}
