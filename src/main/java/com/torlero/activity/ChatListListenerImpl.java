package com.torlero.activity;

import com.torlero.listView.XListViewListener;

/**
 * Pull-to-refresh loads older history, and load-more calls the empty loadMore on the chat activity.
 */
class ChatListListenerImpl implements XListViewListener {
  @Override
  public void onRefresh() {
    owner.loadHistoryDelayed();
  }

  @Override
  public void onLoadMore() {
    owner.loadMore();
  }

  final ChatActivity owner;

  ChatListListenerImpl(ChatActivity owner) {
    this.owner = owner;
  }
}
