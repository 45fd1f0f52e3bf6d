/*
 * Handles each incoming XMPP message. It parses the JSON body into a ChatMessage, drops incomplete
 * ones, stores the record and starts a media download for non-text content. It then upserts the
 * conversation's summary row with an incremented unread count, shows a notification, sends
 * broadcasts and plays a receive sound throttled by a cooldown shared through XmppApplication. The
 * skipSound field carries a decision from the storage step to the sound step within one call.
 */
package com.torlero.chat;

import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.util.Log;

import com.torlero.R;
import com.torlero.entity.ChatMessage;
import com.torlero.entity.JoinedMeet;
import com.torlero.entity.MessageEntity;
import com.torlero.service.XmppApplication;
import com.torlero.util.ApiUrls;
import com.torlero.util.SoundCooldownTask;

import java.io.IOException;
import java.util.Date;
import java.util.List;
import java.util.Timer;

import org.jivesoftware.smack.PacketListener;
import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smack.packet.Message.Type;
import org.jivesoftware.smack.packet.Packet;

public class IncomingMessageListener implements PacketListener {
	/**
	 * Set by a group message from our own userId and cleared at the sound step, so it mutes only
	 * that message.
	 */
	private boolean skipSound;

	@Override
	public void processPacket(Packet packet) {
		Message message = (Message) packet;
		Type type = message.getType();
		Log.e("type", "类型 ：" + type);
		Log.e("type", "内容 ：" + message.getBody());
		String body = message.getBody();

		ChatMessage chatMessage = ChatMessage.analyseMsgBody(body);
		// A body that is not the app's complete JSON message is dropped.
		if (chatMessage == null) {
			return ;
		}
		// A target type of 4 is stored and summarised as 0, so the record and the chatType field
		// never hold 4.
		if (chatMessage.getToIdType() == 4) {
			chatMessage.setToIdType(0);
		}
		chatMessage.setInOrOut(chatMessage.FROM_TYPE[0]);
		// Messages with an empty target or sender are dropped before anything is stored.
		if (chatMessage.toId.length() == 0 || chatMessage.fromUserId.length() == 0) {
			return ;
		}
		int contentType = chatMessage.fromContentType;
		// Images need fromFileUrl_l1 and voice messages need fromFileUrl, the addresses
		// FileDownloadTask later fetches; without them the message is dropped.
		if (contentType == chatMessage.CONTENT_TYPE[1]
				&& chatMessage.fromFileUrl_l1.length() == 0) {
			return ;
		}
		if (contentType == chatMessage.CONTENT_TYPE[2]) {
			String fileurl = chatMessage.fromFileUrl;
			if (fileurl == null || fileurl.length() == 0) {
				return ;
			}
		}
		// Only chat messages and group messages from other users are saved as records. Unknown
		// types still get a summary row, a notification and the broadcasts below.
		if (Type.chat.equals(type)) {
			XmppApplication.chatDb.saveChatRecord(chatMessage);
		} else if (Type.groupchat.equals(type)) {
			String fromId = chatMessage.getFromUserId();
			if (fromId != null) {
				if (!fromId.equals(XmppApplication.userId)) {
					XmppApplication.chatDb.saveChatRecord(chatMessage);
				} else {
					skipSound = true;
				}
			}
		} else {
			Log.e("seven", "未知消息类型 ！");
		}
		if (contentType != chatMessage.CONTENT_TYPE[0]) {
			String filePath = ApiUrls.resourceUrl + chatMessage.getFromFileUrl();
			new Thread(new FileDownloadTask(this, contentType, chatMessage,
					filePath)).start();
		}

		Log.e("seven", "解析的消息 ： " + chatMessage.toString());

		MessageEntity messageEntity = new MessageEntity();
		messageEntity.toId = chatMessage.getToId();
		messageEntity.fromId = chatMessage.getFromUserId();
		messageEntity.contentType = chatMessage.getFromContentType() + "";
		messageEntity.chatType = chatMessage.getToIdType() + "";
		messageEntity.receiveTime = new Date().getTime() + "";

		if (contentType == chatMessage.CONTENT_TYPE[0]) {
			messageEntity.lastContent = chatMessage.getFromTextContent();
		}
		if (contentType == chatMessage.CONTENT_TYPE[1]) {
			messageEntity.lastContent = "[图片]";
		}
		if (contentType == chatMessage.CONTENT_TYPE[2]) {
			messageEntity.lastContent = "[语音]";
		}

		String from = chatMessage.getFromNickName();
		String notice = messageEntity.lastContent;
		// Notification id 3 is reused for every message, so each new notification replaces the
		// previous one.
		NewMessageNotifier nm = new NewMessageNotifier();

		nm.showNotification(XmppApplication.appContext,
				XmppApplication.appContext, 3, from, notice);

		String messageId = "";
		String nickName = "";
		String headUrl = "";
		if (type.equals(Type.chat)) {
			messageId = chatMessage.getFromUserId();
			nickName = chatMessage.getFromNickName();
			headUrl = chatMessage.getFromHeadUrl();
		} else if (Type.groupchat.equals(type)) {
			// A group's summary is keyed by the group id (toId), and a private chat's summary by
			// the sender id.
			messageId = chatMessage.getToId();
			// For group messages the user's list must be non-null; if no meeting matches, nickName
			// and headUrl stay "".
			List<JoinedMeet> list = XmppApplication.joinedMeetings
					.get(XmppApplication.userId);
			for (int i = 0; i < list.size(); i++) {
				String meetId = list.get(i).meetId + "";
				if (meetId.equals(messageId)) {
					nickName = list.get(i).meetName;
					headUrl = list.get(i).owerHeadUrl;
				}
			}
		} else {
			Log.e("seven", "未知消息类型2 ！");
		}

		messageEntity.messageId = messageId;
		messageEntity.nickName = nickName;
		messageEntity.headUrl = headUrl;

		// Unread count for this conversation: a stored "3" becomes 4, and a missing one (null)
		// becomes 1. A non-numeric stored value throws NumberFormatException.
		String nc = XmppApplication.chatDb.getNewCountByMessageId(messageEntity.messageId);
		int newCount = 0;
		if (nc != null) {
			newCount = Integer.parseInt(nc);
		}
		newCount++;

		messageEntity.newCount = newCount + "";

		Log.e("seven", "接受到新消息数量 ： " + newCount);

		// Updates the existing summary row when the database reports one; otherwise inserts it.
		if (XmppApplication.chatDb.isMessageExist(messageEntity)) {
			XmppApplication.chatDb.updateMessageEntity(messageEntity);
		} else {
			XmppApplication.chatDb.saveMessageEntity(messageEntity);
		}

		Intent intent = new Intent("com.tarena.xmpp.chat.up.message.action");
		intent.setData(Uri.parse("xmpp://" + messageId));
		XmppApplication.instance.sendBroadcast(intent);

		Intent newMsgIntent = new Intent("newMsg");
		XmppApplication.instance.sendBroadcast(newMsgIntent);

		Intent totalCountIntent = new Intent("totalCount");
		XmppApplication.instance.sendBroadcast(totalCountIntent);

		// Play the incoming message sound

		if (skipSound) {
			skipSound = false;
		} else if (XmppApplication.soundCooldown == 0) {
			MediaPlayer mp = MediaPlayer.create(
					XmppApplication.instance.getApplicationContext(),
					R.raw.receiver);
			try {
				if (mp != null) {
					// The player is released once the sound has played.
					mp.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
						@Override
						public void onCompletion(MediaPlayer player) {
							player.release();
						}
					});
					// MediaPlayer.create returns an already prepared player, so stop followed by
					// prepare puts it back in the prepared state before start. Errors from these
					// calls are only printed.
					mp.stop();
					mp.prepare();
					mp.start();
				}

			} catch (IllegalStateException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}

			// The first sound schedules a SoundCooldownTask for 2000 ms later. While soundCooldown
			// stays nonzero, later messages play no sound.
			if (!XmppApplication.soundCooldownStarted
					&& XmppApplication.soundCooldown == 0) {
				XmppApplication.soundCooldownStarted = true;
				XmppApplication.soundCooldown = 1;
				Timer timer = new Timer();
				timer.schedule(new SoundCooldownTask(), 1000 * 2);
			}
		}
	}

	/**
	 * 保存获取到的网络图片
	 * 
	 * @param filePath
	 */
	final void saveFileInBackground(final String filePath) {
		new Thread(new FileSaveTask(this, filePath)).start();
	}
}
