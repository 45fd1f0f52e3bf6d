/*
 * Caches the eight views of one package bid row so that MeetPackageAdapter can refill a recycled
 * row without further lookups.
 */
package com.torlero.adapter;

import android.widget.TextView;

class MeetPackageViewHolder {
	final MeetPackageAdapter owner;
	MeetPackageViewHolder(MeetPackageAdapter adapter) {
		this.owner = adapter;
	}

	TextView nameView;
	TextView priceView;
	TextView applyTimeView;
	TextView costTimeView;
	TextView descView;
	TextView roomTypeView;
	TextView statusView;
	TextView indexView;
	
}
