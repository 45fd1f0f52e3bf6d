package com.torlero.activity;

import android.content.DialogInterface;

/**
 * Cancel button: it only cancels the dialog and does not touch the activity.
 */
class CancelDialogListener2 implements DialogInterface.OnClickListener {
    final CreatePackageActivity activity;

    CancelDialogListener2(CreatePackageActivity cpActivity) {
        activity = cpActivity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.cancel();
    }
}
