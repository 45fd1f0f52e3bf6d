/*
 * Opens the assistant dialog for editing when a list row is tapped. It copies that row's assistant
 * id, name, password and phone into the UserAccountsSet edit fields and sets dialogMode to 2,
 * which SubmitAccountClickListener routes to the update request. Only then does it call
 * showAssistantDialog.
 */
package com.torlero.activity;

import android.view.View;
import android.widget.AdapterView;

class AssistantItemClickListener implements AdapterView.OnItemClickListener {
  @Override
  public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    {

      owner.editAssistantId = owner.assistantInfos.get(position).getAssistant_id() + "";
      owner.dialogMode = 2;
      owner.editName = owner.assistantInfos.get(position).getAssistant_name();
      owner.editPwd = owner.assistantInfos.get(position).getAssistant_pwd();
      owner.editPhone = owner.assistantInfos.get(position).getPhone_number();
      owner.showAssistantDialog();
    }
  }

  final UserAccountsSet owner;

  AssistantItemClickListener(UserAccountsSet owner) {
    this.owner = owner;
  }
}
