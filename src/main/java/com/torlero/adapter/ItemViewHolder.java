/*
 * Holds one image view and six text views for a list row, plus the adapter that created it, so a
 * row's views are looked up once.
 */
package com.torlero.adapter;

import android.widget.ImageView;
import android.widget.TextView;

public class ItemViewHolder {
	ImageView imageView;
	TextView firstTextView;
	TextView secondTextView;
	TextView thirdTextView;
	TextView fourthTextView;
	TextView fifthTextView;
	TextView sixthTextView;

	final PackageListAdapter outer;

	public ItemViewHolder(PackageListAdapter adapter) {
		this.outer = adapter;
	}
}
