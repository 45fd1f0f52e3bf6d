/*
 * Belongs to the publish-count dialog of CreatePackageActivity. Calling cancel rather than dismiss
 * also fires any cancel listener set on that dialog.
 */
package com.torlero.activity;

import android.content.DialogInterface;

/**
 * Cancel button: it only cancels the dialog and does not touch the activity.
 */
class PublishCountCancelListener implements DialogInterface.OnClickListener {
    final CreatePackageActivity activity;

    PublishCountCancelListener(CreatePackageActivity cpActivity) {
        activity = cpActivity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.cancel();
    }
}
