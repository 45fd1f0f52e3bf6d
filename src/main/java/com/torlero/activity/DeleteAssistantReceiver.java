/*
 * Reloads the assistant list on UserAccountsSet when a broadcast with action DELETEASSISTANT
 * arrives; other actions are ignored.
 */
package com.torlero.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class DeleteAssistantReceiver extends BroadcastReceiver {
  @Override
  public void onReceive(Context context, Intent intent) {
    String action = intent.getAction();
    if (action.equals("DELETEASSISTANT")) {
      owner.loadAssistants();
    }

  }

  final UserAccountsSet owner;

  DeleteAssistantReceiver(UserAccountsSet owner) {
    this.owner = owner;
  }
}
