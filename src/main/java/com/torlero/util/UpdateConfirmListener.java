/*
 * Positive button of the update prompt: closes the prompt, then opens the download dialog, which
 * starts the download.
 */
package com.torlero.util;

import android.content.DialogInterface;

class UpdateConfirmListener implements DialogInterface.OnClickListener {

	final UpdateChecker updateChecker;

	UpdateConfirmListener(UpdateChecker updateChecker) {
		this.updateChecker = updateChecker;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		updateChecker.showDownloadDialog();
	}
}
