/*
 * Runs on every outgoing XMPP message before it is sent. It parses the JSON body, stores it as an
 * outgoing chat record, upserts the conversation's summary row, and broadcasts the conversation id
 * with the same action the incoming listener uses. The row's name and avatar come from
 * XmppApplication.friendNickName and friendHeadUrl, so they reflect whichever peer those statics
 * hold at send time.
 */
package com.torlero.chat;

import android.content.Intent;
import android.net.Uri;
import android.util.Log;

import com.torlero.entity.ChatMessage;
import com.torlero.entity.MessageEntity;
import com.torlero.service.XmppApplication;

import java.util.Date;

import org.jivesoftware.smack.PacketInterceptor;
import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smack.packet.Packet;

public class OutgoingMessageInterceptor implements PacketInterceptor {

	@Override
	public void interceptPacket(Packet packet) {
		Message message = (Message) packet;
		Log.e("seven", "发出消息走向 ：" + message.getFrom() + "  to" + message.getTo()
				+ "   :  " + message.getBody());
		Log.e("type", "发出类型  :  " + message.getType());
		ChatMessage chatMessage = ChatMessage.analyseMsgBody(message.getBody());
		// A body that is not the app's complete JSON message is sent but not recorded.
		if (chatMessage == null) {
			return;
		}
		chatMessage.setInOrOut(chatMessage.FROM_TYPE[1]);
		// The sender id is overwritten with the recipient, so the record's fromUserId and the
		// summary's fromId both name the peer.
		chatMessage.setFromUserId(chatMessage.toId);
		int contentType = chatMessage.fromContentType;
		// Images without fromFileUrl_l1 are neither recorded nor summarised.
		if (contentType == chatMessage.CONTENT_TYPE[1]
				&& chatMessage.fromFileUrl_l1.length() == 0) {
			return;
		}
		XmppApplication.chatDb.saveChatRecord(chatMessage);
		Log.e("seven", "解析发出去的消息 : " + chatMessage.toString());
		// Outgoing summaries are keyed by the recipient id for both private and group targets.
		String messageId = chatMessage.getToId();

		MessageEntity messageEntity = new MessageEntity();
		messageEntity.messageId = messageId;
		messageEntity.toId = chatMessage.getToId();
		messageEntity.fromId = chatMessage.getFromUserId();
		messageEntity.nickName = XmppApplication.friendNickName;
		messageEntity.headUrl = XmppApplication.friendHeadUrl;

		messageEntity.contentType = chatMessage.getFromContentType() + "";
		messageEntity.chatType = chatMessage.getToIdType() + "";
		messageEntity.receiveTime = new Date().getTime() + "";
		// The summary row is written with an unread count of 0.
		messageEntity.newCount = "0";

		if (contentType == chatMessage.CONTENT_TYPE[0]) {
			messageEntity.lastContent = chatMessage.getFromTextContent();
		}
		if (contentType == chatMessage.CONTENT_TYPE[1]) {
			messageEntity.lastContent = "[图片]";
		}
		if (contentType == chatMessage.CONTENT_TYPE[2]) {
			messageEntity.lastContent = "[语音]";
		}

		if (XmppApplication.chatDb.isMessageExist(messageEntity)) {
			XmppApplication.chatDb.updateMessageEntity(messageEntity);
		} else {
			XmppApplication.chatDb.saveMessageEntity(messageEntity);
		}

		Intent intent = new Intent("com.tarena.xmpp.chat.up.message.action");

		intent.setData(Uri.parse("xmpp://" + messageId));
		XmppApplication.instance.sendBroadcast(intent);
	}

}
