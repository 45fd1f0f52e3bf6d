/*
 * Sets attestType to 2 before the status query, so that an approved shop opens package management
 * instead of creation.
 */
package com.torlero.order;

import android.view.View;
import android.view.View.OnClickListener;

class PublishManageClickListener implements OnClickListener {
	final HomeFragment fragment;

	PublishManageClickListener(HomeFragment homeFragment) {
		fragment = homeFragment;
	}

	@Override
	public void onClick(View v) {
		fragment.attestType = 2;
		fragment.requestAttestationStatus(fragment.userId);
	}
}
