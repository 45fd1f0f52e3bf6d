/*
 * Forwards the load gestures of all four lists to the fragment, which runs refresh or load-more
 * two seconds later.
 */
package com.torlero.order;

import com.torlero.listView.XListViewListener;

class OrderListRefreshListener implements XListViewListener {

	final OrderListFragment outer;

	OrderListRefreshListener(OrderListFragment orderListFragment) {
		this.outer = orderListFragment;
	}

	@Override
	public void onRefresh() {
		outer.scheduleRefresh();
	}

	@Override
	public void onLoadMore() {
		outer.scheduleLoadMore();
	}
}
