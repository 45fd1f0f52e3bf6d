/*
 * Moves to the next page and requests it for the current tab (1, 2 or 3), then clears loadMore.
 * Any other tab value still advances the page counter but loads nothing.
 */
package com.torlero.activity;

class MeetManageLoadTask implements Runnable {
	final MeetManageActivity activity;
	MeetManageLoadTask(MeetManageActivity activity)
	{
			this.activity = activity;
	}

	@Override
	public void run() {
		// pageIndex is static, so every MeetManageActivity instance shares one counter. A reset to
		// 1 followed by one call here requests page 2.
		MeetManageActivity.pageIndex += 1;
		if (activity.currentTab == 1) {
			activity.loadPackages(1, MeetManageActivity.pageIndex);
		} else if (activity.currentTab == 2) {
			activity.loadPackages(2, MeetManageActivity.pageIndex);
		} else if (activity.currentTab == 3) {
			activity.loadPackages(3, MeetManageActivity.pageIndex);
		}
		activity.loadMore = false;
	}
 }
