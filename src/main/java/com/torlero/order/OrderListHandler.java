/*
 * Runs the reply messages on the handler's thread and turns them into list state. It reads
 * orderDetails, the page OrderListLoader parsed before sending, and appends it to loadedDetails.
 * It then either rebuilds the tab's adapter when refreshing is true or only notifies it for a
 * load-more page. Each success case ends with refreshCurrentList to stop the indicators.
 */
package com.torlero.order;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Toast;

import com.torlero.adapter.OrderListAdapter;

/**
 * Applies OrderListLoader replies. Codes 100/200/300/400 select tabs 1..4. 101 (no answer or a
 * non-zero ret_code) ends the loading and says so. Any other code, and a reply for a tab other
 * than currentTab, changes nothing.
 */
class OrderListHandler extends Handler {
	final OrderListFragment outer;

	OrderListHandler(OrderListFragment orderListFragment) {
		this.outer = orderListFragment;
	}

	@Override
	public void handleMessage(Message msg) {
		// The failure code carries no tab, so every loading layout is hidden, but only the current
		// tab's indicators are stopped.
		if (msg.what == 101) {
			outer.loadingLayout1.setVisibility(View.GONE);
			outer.loadingLayout2.setVisibility(View.GONE);
			outer.loadingLayout3.setVisibility(View.GONE);
			outer.loadingLayout4.setVisibility(View.GONE);
			outer.refreshCurrentList();
			Toast.makeText(outer.context, "服务器异常,请稍后再试", Toast.LENGTH_SHORT).show();
			return;
		}
		// The success code is the tab number times 100, so tab 3 expects 300. A reply for a tab
		// that is no longer current stops here, even if the loader's own check passed.
		if (msg.what != outer.currentTab * 100) {
			return;
		}
		switch (msg.what) {
		case 100:
			// Rows are appended before either branch runs. A rebuild then covers every page so
			// far, and a load-more page is already in loadedDetails when the adapter is notified.
			outer.loadedDetails.addAll(outer.orderDetails);
			// When refreshing is true, this is a first page after a reset. The adapter is rebuilt
			// and load-more is set from this page's size.
			if (outer.refreshing) {
				if (outer.loadedDetails != null) {
					// If there are rows, the empty and loading layouts are hidden. If there are
					// none, a fresh adapter is still set over the empty list and the empty layout
					// becomes the list's empty view.
					if (outer.loadedDetails.size() > 0) {
						outer. emptyLayout1.setVisibility(View.GONE);
						// Every tab hands the adapter loadedDetails, the rows of all pages so far.
						outer.orderAdapter1 = new OrderListAdapter(outer.context,
								outer.loadedDetails);
						outer. listView1.setAdapter(outer.orderAdapter1);
						outer. loadingLayout1.setVisibility(View.GONE);
						// A full page of 10 turns load-more on, fewer turn it off.
						if (outer.orderDetails.size() >= 10) {
							outer.listView1.setPullLoadEnable(true);
						} else {
							outer.listView1.setPullLoadEnable(false);
						}
					} else {
						outer. orderAdapter1 = new OrderListAdapter(outer.context,
								outer.loadedDetails);
						outer.listView1.setAdapter(outer.orderAdapter1);
						outer.loadingLayout1.setVisibility(View.GONE);
						outer. emptyLayout1.setVisibility(View.VISIBLE);
						outer. listView1.setEmptyView(outer.emptyLayout1);
					}
				}
				outer.refreshCurrentList();
				// Later replies on this tab count as load-more pages until something sets
				// refreshing true again.
				outer.refreshing = false;
			} else {
				// A load-more page with no rows marks the end. The toast reports loading complete
				// and nothing is redrawn.
				if (outer.orderDetails.size() > 0) {
					// orderAdapter1 was handed loadedDetails in the refresh branch, and this
					// notify is how the rows appended above reach it.
					outer.orderAdapter1.notifyDataSetChanged();
				} else {
					Toast.makeText(outer.context, "数据加载完成", Toast.LENGTH_SHORT)
							.show();
				}
				outer.refreshCurrentList();
			}
			break;
		// Tab 2, status 2, takes the same two branches on listView2 and orderAdapter2.
		case 200:
			outer.loadedDetails.addAll(outer.orderDetails);
			if (outer.refreshing) {
				if (outer.loadedDetails != null) {
					if (outer.loadedDetails.size() > 0) {
						outer.emptyLayout2.setVisibility(View.GONE);
						outer.orderAdapter2 = new OrderListAdapter(outer.context,
								outer.loadedDetails);
						outer.listView2.setAdapter(outer.orderAdapter2);
						if (outer.orderDetails.size() >= 10) {
							outer.listView2.setPullLoadEnable(true);
						} else {
							outer.listView2.setPullLoadEnable(false);
						}
					} else {
						outer.orderAdapter2 = new OrderListAdapter(
								outer.context, outer.loadedDetails);
						outer.listView2.setAdapter(outer.orderAdapter2);
						outer.loadingLayout2.setVisibility(View.GONE);
						outer.listView2.setEmptyView(outer.emptyLayout2);
					}
				}
				outer.refreshCurrentList();
				outer.refreshing = false;
			} else {
				if (outer.orderDetails.size() > 0) {
					outer.orderAdapter2.notifyDataSetChanged();
				} else {
					Toast.makeText(outer.context, "数据加载完成", Toast.LENGTH_SHORT)
							.show();
				}
				outer.refreshCurrentList();
			}
			break;
		// Tab 3, status 7, uses listView3 and orderAdapter3.
		case 300:
			outer.loadedDetails.addAll(outer.orderDetails);
			if (outer.refreshing) {
				if (outer.loadedDetails != null) {
					if (outer.loadedDetails.size() > 0) {
						outer.emptyLayout3.setVisibility(View.GONE);
						outer.orderAdapter3 = new OrderListAdapter(outer.context,
								outer.loadedDetails);
						outer.listView3.setAdapter(outer.orderAdapter3);

						if (outer.orderDetails.size() >= 10) {
							outer.listView3.setPullLoadEnable(true);
						} else {
							outer.listView3.setPullLoadEnable(false);
						}
					} else {
						outer.orderAdapter3 = new OrderListAdapter(
								outer.context, outer.loadedDetails);
						outer.listView3.setAdapter(outer.orderAdapter3);
						outer.loadingLayout3.setVisibility(View.GONE);
						outer.emptyLayout3.setVisibility(View.VISIBLE);
						outer.listView3.setEmptyView(outer.emptyLayout3);
					}
				}
				outer.refreshCurrentList();
				outer.refreshing = false;
			} else {
				if (outer.orderDetails.size() > 0) {
					outer.orderAdapter3.notifyDataSetChanged();
				} else {
					Toast.makeText(outer.context, "数据加载完成", Toast.LENGTH_SHORT)
							.show();
				}
				outer.refreshCurrentList();
			}
			break;
		// Tab 4, status 10, uses listView4 and orderAdapter4. Its size test is written as < 10 but
		// splits pages the same way.
		case 400:
			outer.loadedDetails.addAll(outer.orderDetails);
			if (outer.refreshing) {
				if (outer.loadedDetails != null) {
					if (outer.loadedDetails.size() > 0) {
						outer.emptyLayout4.setVisibility(View.GONE);
						outer.orderAdapter4 = new OrderListAdapter(outer.context,
								outer.loadedDetails);
						outer.listView4.setAdapter(outer.orderAdapter4);
						if (outer.orderDetails.size() < 10) {
							outer.listView4.setPullLoadEnable(false);

						} else {
							outer.listView4.setPullLoadEnable(true);

						}
					} else {
						outer.orderAdapter4 = new OrderListAdapter(
								outer.context, outer.loadedDetails);
						outer.listView4.setAdapter(outer.orderAdapter4);
						outer.loadingLayout4.setVisibility(View.GONE);
						outer.listView4.setEmptyView(outer.emptyLayout4);
					}
				}
				outer.refreshCurrentList();
				outer.refreshing = false;
			} else {
				if (outer.orderDetails.size() > 0) {
					outer.orderAdapter4.notifyDataSetChanged();
				} else {
					Toast.makeText(outer.context, "数据加载完成", Toast.LENGTH_SHORT)
							.show();
				}
				outer.refreshCurrentList();
			}
			break;
		}
	}
}
