/*
 * Passes refresh and load-more gestures from the list views to PackagePublishManageActivity's
 * scheduleRefresh and scheduleLoadMore.
 */
package com.torlero.activity;

import com.torlero.listView.XListViewListener;

/**
 * 列表-刷新和加载更多
 */
class PackagePublishManageListViewListener implements XListViewListener {
	final PackagePublishManageActivity activity;

	PackagePublishManageListViewListener(PackagePublishManageActivity activity) {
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
