/*
 * Caches the icon, text and badge views of one published-package row, together with the
 * PackageCountAdapter that created it.
 */
package com.torlero.adapter;

import android.widget.ImageView;
import android.widget.TextView;

public class PackageCountViewHolder {

	ImageView statusIconView;
	TextView nameView;
	TextView priceView;
	TextView signTimeView;
	TextView totalView;
	TextView publishCountView;
	TextView robCountView;
	TextView consumeCountView;
	TextView countView;
	ImageView badgeIcon;
	TextView countLabelView;

	final PackageCountAdapter adapter;

	public PackageCountViewHolder(PackageCountAdapter adapter) {
		this.adapter = adapter;
	}
}
