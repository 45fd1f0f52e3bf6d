package com.torlero.activity;

/**
 * Resets paging to page 1 and refreshes the current tab's list.
 */
class MeetManageInitTask implements Runnable {
	final MeetManageActivity activity;
	MeetManageInitTask(MeetManageActivity meetmanageactivity)
	{
			activity = meetmanageactivity;
	}

	@Override
	public void run() {
		MeetManageActivity.pageIndex=1;
		activity.loadMore=true;
		activity.refreshCurrentList();
	}
 }
