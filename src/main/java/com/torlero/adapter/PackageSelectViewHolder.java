/*
 * Caches the image, checkbox and text views of one package-selection row, together with the
 * PackageSelectAdapter that created it.
 */
package com.torlero.adapter;

import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

public class PackageSelectViewHolder {
	public ImageView imageView;
	public TextView nameView;
	public TextView priceView;
	public CheckBox checkBox;
	public TextView signTimeView;
	public TextView remainView;

	final PackageSelectAdapter adapter;

	public PackageSelectViewHolder(PackageSelectAdapter adapter) {
		this.adapter = adapter;
	}
}
