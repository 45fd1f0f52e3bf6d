/*
 * Ends a pull-to-refresh: it resets paging to page 1 and stops the indicators without loading
 * again.
 */
package com.torlero.order;

class RefreshTask implements Runnable {
	final OrderListFragment outer;

	RefreshTask(OrderListFragment orderListFragment) {
		this.outer = orderListFragment;
	}

	@Override
	public void run() {
		// 停止刷新后刷新图标会自动消失。

		OrderListFragment.pageIndex = 1;
		outer.refreshing = true;
		outer.refreshCurrentList();

	}
}
