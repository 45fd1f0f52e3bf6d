/*
 * Broadcast receiver that reads the new-message count from ChatDbManager and shows it on
 * MainActivity's unread badge. Any nonzero count, for example 3, shows the badge with the text
 * "3"; zero hides it.
 */
package com.torlero.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.View;

import com.torlero.util.ChatDbManager;

/**
 * 新消息广播接收者
 */
class UnreadCountReceiver extends BroadcastReceiver {

	final MainActivity activity; 
	
	UnreadCountReceiver(MainActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		int total = ChatDbManager.getInstance(context).getNewMessageCount();
		if (total != 0) {
			activity.unreadBadge.setVisibility(View.VISIBLE);
			activity.unreadBadge.setText(total + "");
		} else {
			activity.unreadBadge.setVisibility(View.GONE);
		}
		Log.e("total", "total : " + total);
	}
}
