/*
 * Opens PackagePublishMannageDetails for a package tapped in the second list and finishes the list
 * screen.
 */
package com.torlero.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.torlero.entity.PackageInfo;

/**
 * 列表点击
 */
class PackagePublishItemClickSecond implements AdapterView.OnItemClickListener {
	final PackagePublishManageActivity activity;

	PackagePublishItemClickSecond(PackagePublishManageActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
		// i minus one turns the tapped position into a packages index, for example 3 into 2.
		PackageInfo packageInfo = (PackageInfo) activity.packages.get(i - 1);
		String packageId = String.valueOf(packageInfo.getPackage_id());

		Intent intent = new Intent(activity.context, PackagePublishMannageDetails.class);
		intent.putExtra("packageId", packageId);
		activity.startActivity(intent);
		// The list activity is finished after the details screen starts, so it is no longer on the
		// back stack.
		activity.finish();
	}

}
