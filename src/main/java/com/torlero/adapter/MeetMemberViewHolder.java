/*
 * Caches the avatar and three text views of one member row for reuse by MeetMemberAdapter.
 */
package com.torlero.adapter;

import android.widget.ImageView;
import android.widget.TextView;

class MeetMemberViewHolder {
	ImageView avatarView;
	TextView remarkView;
	TextView nickNameView;
	TextView signatureView;
}
