/*
 * Loads the next page for the shown tab. The fragment's handler runs it two seconds after a
 * load-more gesture. It bumps the shared static pageIndex and maps tabs 1..4 to statuses 1, 2, 7
 * and 10.
 */
package com.torlero.order;

class LoadMoreTask implements Runnable {
	final OrderListFragment outer;

	LoadMoreTask(OrderListFragment orderListFragment) {
		this.outer = orderListFragment;
	}

	@Override
	public void run() {
		OrderListFragment.pageIndex++;
		// False sends the reply to OrderListHandler's append branch, which notifies the existing
		// adapter.
		outer.refreshing = false;
		if (outer.currentTab == 1) {
			outer.listView1.requestLayout();
			outer.loadOrders(1, OrderListFragment.pageIndex);
		} else if (outer.currentTab == 2) {
			outer.listView2.requestLayout();
			outer.loadOrders(2, OrderListFragment.pageIndex);
		} else if (outer.currentTab == 3) {
			outer.listView3.requestLayout();
			outer.loadOrders(7, OrderListFragment.pageIndex);
		} else if (outer.currentTab == 4) {
			outer.listView4.requestLayout();
			outer.loadOrders(10, OrderListFragment.pageIndex);
		}
		outer.refreshing = false;
	}
}
