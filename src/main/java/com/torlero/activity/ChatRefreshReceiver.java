/*
 * On any broadcast it receives, reloads the newest page of chat records for the current friend
 * from the chat database and scrolls the list to the bottom.
 */
package com.torlero.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.widget.ListView;

import com.torlero.service.XmppApplication;

class ChatRefreshReceiver extends BroadcastReceiver {
  @Override
  public void onReceive(Context context, Intent intent) {


    owner.messageList.clear();
    owner.pageOffset = 0;
    owner.messageList.addAll(XmppApplication.chatDb.getChatRecords(owner.friendId,
        owner.pageOffset, owner.pageSize));
    owner.chatAdapter.notifyDataSetChanged();
    owner.messageListView.setStackFromBottom(true);// 将listviw的展示位置往下扳
    owner.messageListView.setTranscriptMode(ListView.TRANSCRIPT_MODE_ALWAYS_SCROLL);// 将listview
                                                                                     // 去到最底部显示
    owner.pageOffset += owner.pageSize;
    Log.e("notify", "notify....");


  }


  final ChatActivity owner;

  ChatRefreshReceiver(ChatActivity owner) {
    this.owner = owner;
  }
}
