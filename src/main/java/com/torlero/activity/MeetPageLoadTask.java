/*
 * Loads the next page of meets by raising the static listPageIndex and calling sendRequest with
 * the current filters, 10 per page and zoom 14.
 */
package com.torlero.activity;

/**
 * @description 加载下一页约局
 */
class MeetPageLoadTask implements Runnable{
	final GetMeetActivity activity;
	
	MeetPageLoadTask(GetMeetActivity activity){
		this.activity = activity;
	}
	
	@Override
	public void run() {
		// The index is static, so it is shared with MeetRefreshTask, which sets it back to 1.
		GetMeetActivity.listPageIndex = GetMeetActivity.listPageIndex+1;
		activity.meetList.requestLayout();	
		String lat = activity.shopLatitude+"";
		String lng = activity.shopLongitude+"";
		if(lat!=null&&lng!=null){
			int zoom = 14;
			activity.sendRequest(activity.searchUrl,activity.buildMeetSearchJson(GetMeetActivity.listPageIndex, 10, zoom, lat, lng, activity.budgetMax,activity.budgetMin,activity.peopleMax,activity.peopleMin, activity.maxTime, activity.minTime));
		}
		activity.isFirstLoad = false;
	}
}
