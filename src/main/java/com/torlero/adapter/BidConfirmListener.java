/*
 * Handles a dialog's confirm button: it opens BiddingMeetActivity for the meet at position in
 * adapter.meets. It passes that meet's id and a packageCount of "0", both as String extras, the
 * same intent BidClickListener builds for an in-range meet.
 */
package com.torlero.adapter;

import android.content.DialogInterface;
import android.content.Intent;

import com.torlero.activity.BiddingMeetActivity;

class BidConfirmListener implements DialogInterface.OnClickListener {
    final MarkerMeetAdapter adapter;
    private final int position;

    BidConfirmListener(MarkerMeetAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // 打开竞标页面
        Intent i = new Intent(adapter.context, BiddingMeetActivity.class);
        i.putExtra("meetId", adapter.meets.get(position).getMeet_id() + "");
        i.putExtra("packageCount", "0");
        adapter.context.startActivity(i);
    }
}
