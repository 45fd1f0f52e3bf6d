package com.torlero.adapter;

import android.content.DialogInterface;

/**
 * Negative-button handler that does nothing itself. An AlertDialog button press already dismisses
 * the dialog.
 */
class MeetDialogCancelListener implements DialogInterface.OnClickListener {
    final NearbyMeetListAdapter adapter;

    MeetDialogCancelListener(NearbyMeetListAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
    }
}
