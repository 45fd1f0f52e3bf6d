/*
 * Passes a dialog's dismissal on to the RecordButton given at construction.
 */
package com.torlero.util;

import android.content.DialogInterface;

class RecordDismissListener implements DialogInterface.OnDismissListener {

	final RecordButton button;

	RecordDismissListener(RecordButton button) {
		this.button = button;
	}

	@Override
	public void onDismiss(DialogInterface dialog) {
		// The dialog argument is ignored, so every dismissal reaches the same button.
		button.handleDialogDismiss();
	}

}
