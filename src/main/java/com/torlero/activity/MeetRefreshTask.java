package com.torlero.activity;

/**
 * @description 从第一页重新加载约局列表
 */
class MeetRefreshTask implements Runnable{
	final GetMeetActivity activity;
	
	MeetRefreshTask(GetMeetActivity activity){
		this.activity = activity;
	}
	
	@Override
	public void run() {
		// listPageIndex is static and shared by all instances. Setting it back to 1 restarts paging
		// from the first page.
		GetMeetActivity.listPageIndex = 1;
		activity.isFirstLoad = true;
		activity.finishListLoading();			
	}
}
