/*
 * Negative-button handler for the download dialog: dismisses it, then sets the checker's shared
 * cancelled flag to true.
 */
package com.torlero.util;

import android.content.DialogInterface;

class CancelDownloadListener implements DialogInterface.OnClickListener {

	final UpdateChecker updateChecker;

	CancelDownloadListener(UpdateChecker updateChecker) {
		this.updateChecker = updateChecker;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		updateChecker.cancelled = true;
	}
}
