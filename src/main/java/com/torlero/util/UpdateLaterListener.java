/*
 * Negative button of the update prompt: it only dismisses the prompt, and the checker's state is
 * left unchanged.
 */
package com.torlero.util;

import android.content.DialogInterface;

class UpdateLaterListener implements DialogInterface.OnClickListener {

	final UpdateChecker updateChecker;

	UpdateLaterListener(UpdateChecker updateChecker) {
		this.updateChecker = updateChecker;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
