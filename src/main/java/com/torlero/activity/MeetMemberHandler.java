/*
 * Puts the results of MeetMemberLoadTask onto the member screen. Code 500 carries an ArrayList of
 * MeetMember that becomes the member list's adapter. Codes 501 (server refused, with ret_msg) and
 * 502 (no reply or malformed JSON) carry a string that is shown as a toast.
 */
package com.torlero.activity;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.torlero.adapter.MeetMemberAdapter;
import com.torlero.entity.MeetMember;

import java.util.ArrayList;

class MeetMemberHandler extends Handler {
	 final MeetMemberActivity activity;
	 MeetMemberHandler(MeetMemberActivity meetmemberactivity)
	 {
	  activity = meetmemberactivity;
	 }
 @Override
 public void handleMessage(Message message) {
	  super.handleMessage(message);
	  switch (message.what) {
	  case 500:
			@SuppressWarnings("unchecked")
			ArrayList<MeetMember> userInfo = (ArrayList<MeetMember>) message.obj;
			// A null list leaves whatever adapter the list already had.
			if (userInfo != null) {
				MeetMemberAdapter mMemberAdapter = new MeetMemberAdapter(
						activity.context, userInfo);
				activity.memberList.setAdapter(mMemberAdapter);

			}

			break;
	  case 501:
			String msg3 = (String) message.obj;
			Toast.makeText(activity.context, msg3, 2000).show();
			break;
			
		case 502:
			String msg4 = (String) message.obj;
			Toast.makeText(activity.context, msg4, 2000).show();
			break;
		default:
			break;
		}
}
}
