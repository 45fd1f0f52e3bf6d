/*
 * Dialog button listener that dismisses its dialog, whichever button index is passed.
 */
package com.torlero.activity;

import android.content.DialogInterface;

class DismissDialogListener implements DialogInterface.OnClickListener {
	final ReportActivity activity;
	DismissDialogListener(ReportActivity activity) {
		this.activity=activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}

}
