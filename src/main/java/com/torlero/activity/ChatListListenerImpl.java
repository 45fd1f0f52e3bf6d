package com.torlero.activity;

import com.torlero.listView.XListViewListener;

/**
 * Pull-to-refresh loads older history, and load-more calls loadMoreHistory on the chat activity.
 */
class ChatListListenerImpl implements XListViewListener {
  @Override
  public void onRefresh() {
    owner.loadHistory();
  }

  @Override
  public void onLoadMore() {
    owner.loadMoreHistory();
  }

  final ChatActivity owner;

  ChatListListenerImpl(ChatActivity paramChatActivity) {
    this.owner = paramChatActivity;
  }
}
