/*
 * Caches the address text view of one location row and its adapter.
 */
package com.torlero.adapter;

import android.widget.TextView;

public class PoiInfoViewHolder {
	TextView addressView;
	
	final PoiInfoAdapter adapter;

	public PoiInfoViewHolder(PoiInfoAdapter adapter) {
		this.adapter = adapter;
	}
}
