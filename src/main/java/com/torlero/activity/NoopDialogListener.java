/*
 * Ignores the dialog button press it is attached to.
 */
package com.torlero.activity;

import android.content.DialogInterface;

class NoopDialogListener implements DialogInterface.OnClickListener {
  @Override
  public void onClick(DialogInterface dialog, int which) {

  }

  final UserAccountsSet owner;

  NoopDialogListener(UserAccountsSet owner) {
    this.owner = owner;
  }
}
