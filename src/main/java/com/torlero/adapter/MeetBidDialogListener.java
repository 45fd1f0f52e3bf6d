/*
 * Positive-button handler for the meet bidding dialog. It opens BiddingMeetActivity for the meet
 * at the stored position, with the meet id as a string and a package count of "0".
 */
package com.torlero.adapter;

import android.content.DialogInterface;
import android.content.Intent;

import com.torlero.activity.BiddingMeetActivity;

class MeetBidDialogListener implements DialogInterface.OnClickListener {
    final NearbyMeetListAdapter adapter;
    /**
     * Captured when the dialog is built, so adapter.meets must still hold this index when the
     * button is pressed.
     */
    private final int position;

    MeetBidDialogListener(NearbyMeetListAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        Intent intent = new Intent(adapter.context, BiddingMeetActivity.class);
        intent.putExtra("meetId", adapter.meets.get(position).getMeet_id() + "");
        intent.putExtra("packageCount", "0");
        adapter.context.startActivity(intent);
    }
}
