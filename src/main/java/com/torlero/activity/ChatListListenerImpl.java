package com.torlero.activity;

import com.torlero.listView.XListViewListener;

/**
 * Pull-to-refresh loads older history, and load-more calls the empty onRecordDone on the chat activity.
 */
class ChatListListenerImpl implements XListViewListener {
  @Override
  public void onRefresh() {
    owner.scrollListDelayed();
  }

  @Override
  public void onLoadMore() {
    owner.onRecordDone();
  }

  final ChatActivity owner;

  ChatListListenerImpl(ChatActivity paramChatActivity) {
    this.owner = paramChatActivity;
  }
}
