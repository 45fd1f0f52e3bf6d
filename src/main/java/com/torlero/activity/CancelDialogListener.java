/*
 * Dialog button listener that simply cancels the dialog, whichever button index is passed.
 */
package com.torlero.activity;

import android.content.DialogInterface;

class CancelDialogListener implements DialogInterface.OnClickListener {
	final PackagePublishMannageDetails activity;

	CancelDialogListener(PackagePublishMannageDetails activity) {
        this.activity=activity;
    }

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.cancel();
	}

}
