/*
 * Bridges the XListView pull gestures to the meet management activity: pull-down calls postRefresh
 * and pull-up calls postLoadMore.
 */
package com.torlero.activity;

import com.torlero.listView.XListViewListener;

/**
 * 列表刷新监听器
 *
 */
class MeetManageRefreshListener implements XListViewListener {
	final MeetManageActivity activity;
	
	MeetManageRefreshListener(MeetManageActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onRefresh() {
		
		activity.postRefresh();
	}

	@Override
	public void onLoadMore() {
		activity.postLoadMore();
	}
}
