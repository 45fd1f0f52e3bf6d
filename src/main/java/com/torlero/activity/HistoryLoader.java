/*
 * Loads the next older page of chat records, prepends it to the list and keeps the view on the
 * message that was on top.
 */
package com.torlero.activity;

import android.widget.ListView;

import com.torlero.entity.ChatMessage;
import com.torlero.service.XmppApplication;

import java.util.ArrayList;

class HistoryLoader implements Runnable {
  @Override
  public void run() {

    ArrayList<ChatMessage> msgList = new ArrayList<ChatMessage>();

    msgList = XmppApplication.chatDb.getChatRecords(owner.friendId, owner.pageOffset,
        owner.pageSize);

    owner.messageList.addAll(0, msgList);
    owner.messageListView.stopRefresh();
    owner.messageListView.setTranscriptMode(ListView.TRANSCRIPT_MODE_DISABLED);
    owner.chatAdapter.notifyDataSetChanged();
    // After prepending, e.g., 20 records, selecting index 20 lands on the previous first message;
    // the disabled transcript mode stops the list jumping to the bottom.
    owner.messageListView.setSelection(msgList.size());

    owner.pageOffset += owner.pageSize;

  }

  final ChatActivity owner;

  HistoryLoader(ChatActivity owner) {
    this.owner = owner;

  }
}
