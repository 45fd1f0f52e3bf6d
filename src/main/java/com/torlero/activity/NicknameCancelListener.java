/*
 * Holds a reference to UserAccountsSet, but its onClick body is empty.
 */
package com.torlero.activity;

import android.content.DialogInterface;

/**
 * Button listener that does nothing, leaving the dialog to close by default.
 */
class NicknameCancelListener implements DialogInterface.OnClickListener {
  @Override
  public void onClick(DialogInterface dialog, int which) {

  }

  final UserAccountsSet owner;

  NicknameCancelListener(UserAccountsSet owner) {
    this.owner = owner;
  }
}
