package com.torlero.util;

import android.content.DialogInterface;

class CancelListener implements DialogInterface.OnCancelListener {

	final LoadingDialog3 outer;

	CancelListener(LoadingDialog3 loadingDialog3) {
		this.outer = loadingDialog3;
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		// Mirrors dismiss() by clearing animating before the dialog closes.
		outer.animating = false;
		dialog.dismiss();
		System.out.println("cancel!!!!");
	}
}
