package com.torlero.util;

import android.view.View;

/**
 * Closes an ActionSheetDialog's wrapped dialog without invoking any selection callback.
 */
class DismissClickListener implements View.OnClickListener {
	final ActionSheetDialog dialog;

	DismissClickListener(ActionSheetDialog dialog) {
		this.dialog = dialog;
	}

	public void onClick(View v) {
		dialog.dialog.dismiss();
	}

}
