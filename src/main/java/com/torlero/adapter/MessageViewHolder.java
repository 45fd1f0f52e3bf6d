/*
 * Caches the avatar, the chat-type icon and the four text views of one message row.
 */
package com.torlero.adapter;

import android.widget.ImageView;
import android.widget.TextView;

class MessageViewHolder {
	ImageView avatarView;
	TextView unreadView;
	ImageView chatTypeView;
	TextView nickNameView;
	
	TextView lastContentView;

	TextView timeView;
}
