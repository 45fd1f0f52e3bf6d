/*
 * Handles a bid dialog's cancel button. onClick is empty, so choosing it runs no code of its own.
 */
package com.torlero.adapter;

import android.content.DialogInterface;

class BidCancelListener implements DialogInterface.OnClickListener {
    final MarkerMeetAdapter adapter;

    BidCancelListener(MarkerMeetAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // 放弃竞标,退出对话框
    }
}
