/*
 * On confirm, ends the XMPP session and replaces SystemSettingActivity with LoginActivity.
 */
package com.torlero.activity;

import android.content.DialogInterface;
import android.content.Intent;

import com.torlero.service.XmppConnectionManager;

/**登出*/
class LogoutConfirmListener implements DialogInterface.OnClickListener {
    final SystemSettingActivity activity;

    LogoutConfirmListener(SystemSettingActivity act) {
        this.activity = act;
    }

    @Override public void onClick(DialogInterface dialog, int which) {
        // logout and disconnect share one try, so if logout throws, disconnect is skipped. The
        // error is only printed, and navigation still happens.
        try {
            XmppConnectionManager.logout();
            XmppConnectionManager.disconnect();
        } catch (Exception e) {
            e.printStackTrace();
        }
        Intent intent = new Intent();
        intent.setClass(activity, LoginActivity.class);
        activity.startActivity(intent);
        // finish removes the settings screen so that Back does not return to it.
        activity.finish();
    }
}
