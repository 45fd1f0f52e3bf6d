/*
 * Accepts the assistant nickname from the dialog only when it has 1 to 10 characters, then calls
 * submitAssistantName; an empty or longer name shows a toast instead.
 */
package com.torlero.activity;

import android.content.DialogInterface;
import android.widget.Toast;

import com.torlero.util.ToastUtil;

class NicknameConfirmListener implements DialogInterface.OnClickListener {
  @Override
  public void onClick(DialogInterface dialog, int which) {
    if (owner.nameInput.getText().toString().length() > 0) {
      if (owner.nameInput.getText().toString().length() <= 10) {
        owner.submitAssistantName();
      } else {
        ToastUtil.makeText(owner.getApplicationContext(), "昵称最多为10位", Toast.LENGTH_SHORT).show();
      }
    } else {
      ToastUtil.makeText(owner.getApplicationContext(), "昵称不能不空", Toast.LENGTH_SHORT).show();
    }

  }

  final UserAccountsSet owner;

  NicknameConfirmListener(UserAccountsSet owner) {
    this.owner = owner;
  }
}
