package com.torlero.activity;

import com.torlero.util.SelectListener;

class OrderDetailsRefreshCallback implements SelectListener {
	final OrderDetailsActivity activity;

	OrderDetailsRefreshCallback(OrderDetailsActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSelect(int what) {
		// The selected value is ignored; any selection opens the chat.
		activity.openChat();
	}
}
