/*
 * Caches the three text views of one comment row and the adapter that created it.
 */
package com.torlero.adapter;

import android.widget.TextView;

class OrderCommentViewHolder {
	TextView nicknameView;
	TextView contentView;
	TextView levelView;

	final OrderCommentAdapter adapter;

	OrderCommentViewHolder(OrderCommentAdapter adapter) {
		this.adapter = adapter;
	}
}
