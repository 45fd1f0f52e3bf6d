/*
 * Caches the seven views of one order row and the OrderListAdapter that created it.
 */
package com.torlero.adapter;

import android.widget.ImageView;
import android.widget.TextView;

class OrderListViewHolder {
	ImageView avatarView;
	TextView orderCodeView;
	TextView packageNameView;
	TextView timeView;
	TextView buyerNameView;
	TextView moneyView;
	TextView statusView;

	final OrderListAdapter adapter;

	OrderListViewHolder(OrderListAdapter adapter) {
		this.adapter = adapter;
	}
}
