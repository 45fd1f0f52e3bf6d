/*
 * Caches the five text views of one meeting row so that getView can refill a recycled row without
 * further lookups.
 */
package com.torlero.adapter;

import android.widget.TextView;

public class MeetListViewHolder {
	final MeetListAdapter owner;
	public MeetListViewHolder(MeetListAdapter adapter) {
		this.owner = adapter;
	}

	TextView nameView;

	TextView budgetView;
	TextView packageCountView;

	TextView descView;

	TextView timeView;
	
}
