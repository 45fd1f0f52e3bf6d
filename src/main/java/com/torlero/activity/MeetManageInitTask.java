package com.torlero.activity;

/**
 * Resets paging to page 1 and reloads the current tab's list.
 */
class MeetManageInitTask implements Runnable {
	final MeetManageActivity activity;
	MeetManageInitTask(MeetManageActivity activity)
	{
			this.activity = activity;
	}

	@Override
	public void run() {
		MeetManageActivity.pageIndex=1;
		activity.loadMore=true;
		activity.loadedPackages.clear();
		activity.loadPackages(activity.currentTab, 1);
		activity.refreshCurrentList();
	}
 }
