/*
 * Registration screen's photo source option: any selection, whatever its index, launches the
 * system picker for image content, and RegistNextActivity receives the result.
 */
package com.torlero.activity;

import android.content.Intent;

import com.torlero.util.SelectListener;

/**
 * Opens the gallery; the picked picture comes back to onActivityResult with request code 0.
 */
class AlbumListener implements SelectListener {
	final RegistNextActivity activity;

	AlbumListener(RegistNextActivity activity) {
        this.activity=activity;
    }

	@Override
	public void onSelect(int which) {
		Intent it = new Intent(Intent.ACTION_PICK);
		it.setType("image/*");
		activity.startActivityForResult(it, 0);
	}
}
