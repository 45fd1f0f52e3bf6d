/*
 * On each broadcast, marks the fragment as having new messages, reloads every message from
 * XmppApplication.chatDb, updates the empty view from their count and installs a fresh adapter.
 * Because fragment.messageAdapter is replaced, a later ConfirmDeleteListener looks up its position
 * in the reloaded list.
 */
package com.torlero.order;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.torlero.adapter.MessageListAdapter;
import com.torlero.service.XmppApplication;

class NewMessageReceiver extends BroadcastReceiver {
	final MessageFragment fragment;

	NewMessageReceiver(MessageFragment messageFragment) {
		fragment = messageFragment;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		fragment.hasNewMessage = true;
		fragment.messageList = XmppApplication.chatDb.getMessageEntities();
		fragment.updateEmptyView(fragment.messageList.size());
		fragment.messageAdapter = new MessageListAdapter(context,
				fragment.messageList);
		fragment.messageAdapter.notifyDataSetChanged();
		fragment.messageListView.setAdapter(fragment.messageAdapter);
		Log.e("notify", "尼玛刷新了!");
	}
}
