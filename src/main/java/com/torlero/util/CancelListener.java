/*
 * Cancel handler for a DotsLoadingDialog: when the user cancels, it clears the dialog's animating
 * flag and dismisses the dialog.
 */
package com.torlero.util;

import android.content.DialogInterface;

class CancelListener implements DialogInterface.OnCancelListener {

	final DotsLoadingDialog outer;

	CancelListener(DotsLoadingDialog loadingDialog) {
		this.outer = loadingDialog;
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		outer.animating = false;
		dialog.dismiss();
		System.out.println("cancel!!!!");
	}
}
