/*
 * Runs on the handler's thread and applies results posted by the account tasks to the
 * UserAccountsSet screen, chosen by msg.what. Success codes update a view, write the new value to
 * PreferenceUtil storage and show a toast. Codes 101 and 102 only show the error text carried in
 * msg.obj. Cases 400, 500 and 600 take their data from fields already set on the activity rather
 * than from the message.
 */
package com.torlero.activity;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.torlero.adapter.AssistantListAdapter;
import com.torlero.util.PreferenceUtil;
import com.torlero.util.ToastUtil;

class AccountUpdateHandler extends Handler {
    final UserAccountsSet activity;

    AccountUpdateHandler(UserAccountsSet act) {
        this.activity = act;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 100:
                // msg.obj holds the submitted name, which ChangeUserNameTask copies from nameInput
                // when ret_code is "0".
                activity.nameText.setText(msg.obj.toString());
                // 修改本地存储
                PreferenceUtil.putString(activity, "userName", msg.obj.toString());
                ToastUtil.makeText(activity, "昵称修改成功", Toast.LENGTH_SHORT).show();
                break;
            case 101:
                ToastUtil.makeText(activity, msg.obj.toString(), Toast.LENGTH_SHORT).show();
                break;
            case 200:
                // msg.obj is the new password text that ChangePasswordTask copies from
                // newPwdInput.
                activity.passwordText.setText(msg.obj.toString());
                // 修改本地存储
                PreferenceUtil.putString(activity, "password", msg.obj.toString());
                ToastUtil.makeText(activity, "密码修改成功", Toast.LENGTH_SHORT).show();
                break;
            case 102:
                ToastUtil.makeText(activity, msg.obj.toString(), Toast.LENGTH_SHORT).show();
                break;
            case 400:
                // Uses activity.phoneNumber, not msg.obj, so that field must be set before code
                // 400 is posted.
                activity.phoneText.setText(activity.phoneNumber);
                activity.dialog.cancel();
                PreferenceUtil
                        .putString(activity.context, "phoneNumber", activity.phoneNumber);
                ToastUtil.makeText(activity, "号码修改成功！", Toast.LENGTH_SHORT).show();
                break;
            case 500:
                activity.loadAssistants();
                activity.dialog.dismiss();
                // dialogMode 1 shows the add message and 2 shows the update message. Any other
                // value reloads the list and closes the dialog without a toast.
                if (activity.dialogMode == 1) {
                    ToastUtil.makeText(activity, "操作员添加成功！", Toast.LENGTH_SHORT)
                            .show();
                } else if (activity.dialogMode == 2) {
                    ToastUtil.makeText(activity, "操作员信息更新成功！", Toast.LENGTH_SHORT)
                            .show();
                }
                break;
            case 600:
                // A null list keeps the current adapter. FetchAssistantsTask leaves the list null
                // when it never parsed one.
                if (activity.assistantInfos != null) {
                    activity.assistantAdapter = new AssistantListAdapter(activity.context,
                            activity.assistantInfos);
                    activity.assistantList.setAdapter(activity.assistantAdapter);
                }
                break;
            default:
                break;
        }
    }
}
