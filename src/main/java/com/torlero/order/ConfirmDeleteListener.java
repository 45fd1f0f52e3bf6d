/*
 * On confirm, reads the messageId of the adapter item at the position fixed when the listener was
 * built, and passes it with that position to fragment.deleteMessage. If the list changes first,
 * another item is picked.
 */
package com.torlero.order;

import android.content.DialogInterface;
import android.content.DialogInterface.OnClickListener;

import com.torlero.entity.MessageEntity;

class ConfirmDeleteListener implements OnClickListener {
	private final int position;
	final MessageFragment fragment;

	ConfirmDeleteListener(MessageFragment messageFragment, int position) {
		fragment = messageFragment;
		this.position = position;
	}

	@Override
	public void onClick(DialogInterface arg0, int arg1) {
		String delFriendId = ((MessageEntity) fragment.messageAdapter
				.getItem(position)).messageId;
		fragment.deleteMessage(delFriendId, position);
	}
}
