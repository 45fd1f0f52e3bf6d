/*
 * Opens PackagePublishMannageDetails for the tapped package, then closes the list screen.
 */
package com.torlero.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.torlero.entity.PackageInfo;

class PackagePublishItemClickFirst implements AdapterView.OnItemClickListener {
	final PackagePublishManageActivity activity;

	PackagePublishItemClickFirst(PackagePublishManageActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
		// The row index is i minus one, so i of 1 reads packages item 0; packageId travels as
		// text.
		PackageInfo packageInfo = (PackageInfo) activity.packages.get(i - 1);
		String packageId = String.valueOf(packageInfo.getPackage_id());
		
		Intent intent = new Intent(activity.context, PackagePublishMannageDetails.class);
		intent.putExtra("packageId", packageId);
		activity.startActivity(intent);
		// finish removes this list activity, so leaving the details screen does not return to it.
		activity.finish();
	}

}
