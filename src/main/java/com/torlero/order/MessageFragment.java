/*
 * Message tab that rebuilds its session list from the shared chat database on every onResume and
 * hands it to a fresh MessageListAdapter. Tapping a row opens ChatActivity with the friend's id,
 * nickname and avatar URL. A long press opens a confirm dialog whose listener is given this
 * fragment and the row position, and deleting clears both database tables, drops the row and sends
 * "totalCount". A NewMessageReceiver is given this fragment and is tied to the view's lifetime.
 */
package com.torlero.order;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.AdapterView.OnItemLongClickListener;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.torlero.R;
import com.torlero.adapter.MessageListAdapter;
import com.torlero.activity.ChatActivity;
import com.torlero.entity.MessageEntity;
import com.torlero.service.XmppApplication;
import com.torlero.service.XmppLogin;
import com.torlero.util.PreferenceUtil;

import java.util.ArrayList;

/**
 * Message tab. It lists chat sessions from XmppApplication.chatDb, opens a chat on tap, deletes
 * an entry on long press, and refreshes on the "newMsg" broadcast.
 */
public class MessageFragment extends Fragment implements OnItemClickListener, OnItemLongClickListener {
	private View rootView;
	/**
	 * The host Activity, kept from onCreateView. The receiver, the dialogs, the service stop and
	 * ChatActivity launches all go through it.
	 */
	private Context context;
	ListView messageListView;
	MessageListAdapter messageAdapter;
	/**
	 * Replaced on each onResume. deleteMessage removes from it in place, so it must be the same
	 * list the current adapter was built with.
	 */
	ArrayList<MessageEntity> messageList;
	private NewMessageReceiver receiver;
	boolean hasNewMessage;
	private LinearLayout emptyLayout;
	private TextView emptyText;
	/**
	 * Read from preferences in onCreateView. Only values 1 and 2 change the screen.
	 */
	private int assistantType;

	//如果列表为空，显示emptyView
	final void updateEmptyView(int messageSize) {
		// emptyLayout is null until onCreateView runs, so earlier calls do nothing.
		if(emptyLayout != null) {
			// A count of 0 shows the empty layout, and any positive count hides it.
			if (messageSize > 0) {
				emptyLayout.setVisibility(View.GONE);
			} else {
				emptyLayout.setVisibility(View.VISIBLE);
			}
		}
	}
	
	/**
	 * Deletes the chat record and the friend by id, then removes the row at pos. The id and pos
	 * must refer to the same entry.
	 */
	final void deleteMessage(String friendId, int pos) {
		// Both the records and the session entry are cleared before the row is dropped, so the
		// next onResume reload does not bring the entry back.
		XmppApplication.chatDb.deleteChatRecords(friendId);
		XmppApplication.chatDb.deleteMessage(friendId);
		// remove(int) shifts every later row down by one. For example, removing index 2 of 5 makes
		// the old row 3 the new row 2.
		messageList.remove(pos);
		messageAdapter.notifyDataSetChanged();
		// "totalCount" is broadcast after the delete so listeners can recount.
		Intent it = new Intent("totalCount");
		XmppApplication.instance.sendBroadcast(it);
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Inflated without attaching, because the fragment system adds the returned view to the
		// container itself.
		rootView = inflater.inflate(R.layout.third, container, false);
		context = this.getActivity();
		// Read each time the view is created, so a changed preference takes effect when the tab's
		// view is rebuilt.
		assistantType = PreferenceUtil.getInt(context, "assistantType");
		messageListView = (ListView) rootView.findViewById(R.id.message_list);
		messageListView.setOnItemClickListener(this);
		messageListView.setOnItemLongClickListener(this);
		emptyLayout = (LinearLayout) rootView.findViewById(R.id.emptyLayout);
		emptyText = (TextView) rootView.findViewById(R.id.emptyText);
		// assistantType 1 and 2 choose the empty-list text. Other values keep the text from the
		// layout.
		if(assistantType == 1) {
			emptyText.setText("还没有消息,快去发套餐抢约局吧!");
		} else if(assistantType == 2) {
			emptyText.setText("对不起，您没有聊天的权限!");
		}
		// The ListView itself also shows emptyLayout whenever its adapter has no rows, alongside
		// the explicit calls to updateEmptyView.
		messageListView.setEmptyView(emptyLayout);
		// The receiver is given this fragment, so it can work on the fragment's list and adapter
		// when "newMsg" arrives.
		receiver = new NewMessageReceiver(this);
	    // Registered here and unregistered in onDestroyView. The two calls must stay paired,
	    // because unregistering a receiver that was never registered throws
	    // IllegalArgumentException.
	    context.registerReceiver(receiver, new IntentFilter("newMsg"));
		return rootView;
	}
	
	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Leaving this view also stops the XmppLogin service.
		Intent intent = new Intent(context, XmppLogin.class);
        context.stopService(intent);
		// Uses the same context object that registered the receiver in onCreateView.
		context.unregisterReceiver(receiver);
	}

	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
		// The tapped position is used directly as the adapter index; the list has no header views
		// here that would shift it.
		MessageEntity entity = (MessageEntity) messageAdapter.getItem(arg2);   
		// The session's messageId serves as the friend id that ChatActivity receives as
		// "FRIENDID".
		String friendId = entity.messageId;   
		String chatType = entity.chatType;    
		String nickName = entity.nickName;
		String headUrl = entity.headUrl;
		Intent intent = new Intent();   
		intent.setClass(context, ChatActivity.class);   
		intent.putExtra("FRIENDID", friendId);      
		intent.putExtra("friendNickName", nickName);      
		intent.putExtra("friendHeadUrl", headUrl);      
		// Started from the Activity context, so no new-task flag is needed.
		context.startActivity(intent);
	}
	@Override
	public boolean onItemLongClick(AdapterView<?> arg0, View arg1,
			final int arg2, long arg3) {
		// The position is captured when the dialog opens, and the confirm listener deletes that
		// index.
		new AlertDialog.Builder(context)
		.setTitle("确定要删除该记录吗?")  
		.setPositiveButton("确定", new ConfirmDeleteListener(this, arg2))
		.setNegativeButton("取消", new CancelDeleteListener(this)  
		).show();
		// Returning true consumes the long press, so no click event follows it.
		return true;
	}
	@Override
	public void onResume() {
		Log.e("notify", "卧槽，来了");
		super.onResume();
		// The list and adapter are rebuilt on every resume, so sessions changed elsewhere are
		// shown.
		messageList = XmppApplication.chatDb.getMessageEntities();
		// Runs before the adapter is set, so an empty list shows the empty layout at once.
		updateEmptyView(messageList.size());
		// A new adapter on each resume also resets the list to its top.
		messageAdapter = new MessageListAdapter(context, messageList);
		messageListView.setAdapter(messageAdapter);
	}
}
