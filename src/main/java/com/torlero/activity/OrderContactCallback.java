/*
 * Selection callback for the order details screen. All chat-opening logic stays in
 * OrderDetailsActivity.openChat, which this only triggers.
 */
package com.torlero.activity;

import com.torlero.util.SelectListener;

class OrderContactCallback implements SelectListener {
	final OrderDetailsActivity activity;

	OrderContactCallback(OrderDetailsActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSelect(int what) {
		// The selected value is ignored; any selection opens the chat.
		activity.openChat();
	}
}
