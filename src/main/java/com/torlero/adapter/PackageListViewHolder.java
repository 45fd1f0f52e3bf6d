/*
 * Caches the icon and five text views of one package row, together with the AllPackagesAdapter
 * that created it.
 */
package com.torlero.adapter;

import android.widget.ImageView;
import android.widget.TextView;

public class PackageListViewHolder {
	ImageView iconView;
	TextView nameView;
	TextView priceView;
	TextView signTimeView;
	TextView countView;
	TextView remainView;

	final AllPackagesAdapter adapter;

	public PackageListViewHolder(AllPackagesAdapter adapter) {
		this.adapter = adapter;
	}
}
