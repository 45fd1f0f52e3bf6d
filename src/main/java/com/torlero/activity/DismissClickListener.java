/*
 * Dialog button listener whose onClick does nothing, so pressing the button changes nothing in
 * SystemSettingActivity.
 */
package com.torlero.activity;

import android.content.DialogInterface;

/**警告窗关闭事件*/
class DismissClickListener implements DialogInterface.OnClickListener {
    final SystemSettingActivity activity;

    DismissClickListener(SystemSettingActivity act) {
        this.activity = act;
    }

    @Override public void onClick(DialogInterface dialog, int id) {
    }
}
