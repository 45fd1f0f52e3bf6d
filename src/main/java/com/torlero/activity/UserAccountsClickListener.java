/*
 * Handles the buttons of the change-phone dialog on UserAccountsSet. Requesting a code checks the
 * typed number first, cancel closes the dialog, and submit hands verification to the activity.
 */
package com.torlero.activity;

import android.view.View;
import android.widget.Toast;

import com.torlero.R;
import com.torlero.util.ToastUtil;

class UserAccountsClickListener implements View.OnClickListener{
    final UserAccountsSet activity;

    UserAccountsClickListener(UserAccountsSet act) {this.activity = act;}

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.get_vertify_phone:
                activity.inputPhone = activity.phoneEdit.getText().toString();
                // Only an entry of exactly 11 characters is accepted. A 10- or 12-character entry
                // gets the second hint, and the characters themselves are not checked here.
                if (activity.inputPhone.length() == 0) {
                    ToastUtil.showWithIcon(activity.context, R.drawable.toast_error,
                            R.string.bindUserNameHintMessage);
                } else if (activity.inputPhone.length() > 11
                        || activity.inputPhone.length() < 11) {
                    ToastUtil.showWithIcon(activity.context, R.drawable.toast_error,
                            R.string.bindUserNameHintMessage1);
                } else {
                    // The button is disabled right after the request starts, so it cannot be
                    // pressed again; nothing here re-enables it. The toast is shown without
                    // waiting for the server's reply.
                    activity.requestVerifyCode();
                    activity.getCodeButton.setEnabled(false);
                    activity.getCodeButton.setBackgroundColor(activity.getResources().getColor(
                            R.color.code_bar));
                    activity.getCodeButton.setText("已发送");
                    activity.getCodeButton.setTextColor(activity.getResources().getColor(R.color.black));
                    Toast.makeText(activity.context, "短信已发送，请注意查收", 2000).show();
                }
                break;
            case R.id.cancel_phone:
                activity.dialog.cancel();
                break;
            case R.id.submit_phone:
                activity.checkVerifyCode();
                break;
        }
    }
}
