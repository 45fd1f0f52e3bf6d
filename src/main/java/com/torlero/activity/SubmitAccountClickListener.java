/*
 * Handles the assistant dialog's cancel and save buttons on UserAccountsSet. Save checks the name,
 * password and phone fields in that order and toasts on the first that fails. It then sends an add
 * request when dialogMode is 1, or an update request when it is 2.
 */
package com.torlero.activity;

import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.torlero.R;
import com.torlero.util.ApiUrls;

class SubmitAccountClickListener implements View.OnClickListener {
  @Override
  public void onClick(View v) {
    switch (v.getId()) {

      case R.id.cancel_operator_info:
        owner.dialog.dismiss();
        break;

      case R.id.save_operator_info:

        if (TextUtils.isEmpty(owner.assistantNameInput.getText().toString())) {
          Toast.makeText(owner.context, "昵称不能为空", Toast.LENGTH_SHORT).show();
        } else if (TextUtils.isEmpty(owner.assistantPwdInput.getText().toString())) {
          Toast.makeText(owner.context, "密码不能为空", Toast.LENGTH_SHORT).show();
        } else if (TextUtils.isEmpty(owner.assistantPhoneInput.getText().toString())) {
          Toast.makeText(owner.context, "绑定信息不能为空", Toast.LENGTH_SHORT).show();
        } else if (owner.assistantPhoneInput.getText().toString() != null
                   && owner.assistantPhoneInput.getText().toString().length() != 11) {
          // This is reached for a non-empty phone of any length but 11, e.g. 10 characters; only
          // the length is checked, not that the characters are digits.
          Toast.makeText(owner.context, "请输入正确的手机号码", Toast.LENGTH_SHORT).show();
        } else if (owner.dialogMode == 1) {
          owner.sendRequest(owner.buildAddAssistantJson(), ApiUrls.addAssistantUrl); // 增加助手
        } else if (owner.dialogMode == 2) {
          owner.sendRequest(owner.buildUpdateAssistantJson(), ApiUrls.updateAssistantUrl); // 修改助手
        }
        // Any other dialogMode passes validation and sends nothing.
        break;
    }
  }

  final UserAccountsSet owner;

  SubmitAccountClickListener(UserAccountsSet owner) {
    this.owner = owner;
  }
}
