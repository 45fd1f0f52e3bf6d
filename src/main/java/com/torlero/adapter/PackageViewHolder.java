/*
 * Caches one simple package row's icon and five text views, found once in
 * PackageSimpleAdapter.getView and reused after that.
 */
package com.torlero.adapter;

import android.widget.ImageView;
import android.widget.TextView;

public class PackageViewHolder {
	final PackageSimpleAdapter owner;
	public PackageViewHolder(
			PackageSimpleAdapter adapter) {
		this.owner = adapter;
	}
	//图标视图
	ImageView iconView;
	//名称视图
	TextView nameView;
	//价格视图
	TextView priceView;
	//日期视图
	TextView dateView;
	//总量视图
	TextView totalView;
	//使用视图
	TextView usageView;
}
