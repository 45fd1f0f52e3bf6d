/*
 * Opens PackagePublishMannageDetails for a package tapped in the third list and then finishes the
 * list screen.
 */
package com.torlero.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.torlero.entity.PackageInfo;

/**
 * 列表点击
 */
class PackagePublishItemClickThird implements AdapterView.OnItemClickListener {
	final PackagePublishManageActivity activity;

	PackagePublishItemClickThird(PackagePublishManageActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
		// The position is shifted down by one before indexing packages, so i of 1 selects the
		// first entry.
		PackageInfo packageInfo = (PackageInfo) activity.packages.get(i - 1);
		String packageId = String.valueOf(packageInfo.getPackage_id());
		
		
		Intent intent = new Intent(activity.context, PackagePublishMannageDetails.class);
		intent.putExtra("packageId", packageId);
		activity.startActivity(intent);
		
		
		
		// Finishing here means returning from the details screen does not come back to this list.
		activity.finish();
	}

}
