/*
 * Forwards the XListView's refresh and load-more gestures to GetMeetActivity's delayed refresh and
 * load-more methods.
 */
package com.torlero.activity;

import com.torlero.listView.XListViewListener;

/**
 * @description 刷新
 */
class MeetListViewListener implements XListViewListener{
	final GetMeetActivity activity;
	
	MeetListViewListener(GetMeetActivity activity){
		this.activity = activity;
	}
	
	@Override
	public void onRefresh() {
		activity.refreshDelayed();
	}
	
	@Override
	public void onLoadMore() {
		activity.loadMoreDelayed();
	}
}
