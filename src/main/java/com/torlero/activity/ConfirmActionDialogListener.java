/*
 * Runs the owner's password check when the dialog button is pressed, whichever button id it
 * receives.
 */
package com.torlero.activity;

import android.content.DialogInterface;

class ConfirmActionDialogListener implements DialogInterface.OnClickListener {
  @Override
  public void onClick(DialogInterface dialog, int which) {

    owner.checkPasswordInput();

  }

  final UserAccountsSet owner;

  ConfirmActionDialogListener(UserAccountsSet owner) {
    this.owner = owner;
  }
}
