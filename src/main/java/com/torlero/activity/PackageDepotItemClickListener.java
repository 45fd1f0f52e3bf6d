/*
 * Opens PackageDepotPackageDetails for a tapped row, passing the whole package list and the chosen
 * index.
 */
package com.torlero.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import java.io.Serializable;

/**
 * 列表点击
 */
class PackageDepotItemClickListener implements AdapterView.OnItemClickListener {
	final PackageDepotActivity activity;

	PackageDepotItemClickListener(PackageDepotActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> adapterView, View view, int position,
			long id) {
		Context context = activity.context;
		Intent intent = new Intent(context, PackageDepotPackageDetails.class);
		intent.putExtra("packageInfos", (Serializable) activity.packages);
		// The index is passed as text and equals position minus one, so position 1 becomes "0",
		// the first package.
		String pos = String.valueOf(position - 1);
		intent.putExtra("packageNumber", pos);
		activity.startActivity(intent);
	}

}
