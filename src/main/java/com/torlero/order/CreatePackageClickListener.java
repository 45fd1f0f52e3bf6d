/*
 * Sets attestType to 1 before the status query, so that an approved shop is sent to package
 * creation.
 */
package com.torlero.order;

import android.view.View;
import android.view.View.OnClickListener;

class CreatePackageClickListener implements OnClickListener {
	final HomeFragment fragment;

	CreatePackageClickListener(HomeFragment homeFragment) {
		fragment = homeFragment;
	}

	@Override
	public void onClick(View v) {
		fragment.attestType = 1;
		fragment.requestAttestationStatus(fragment.userId);
	}
}
