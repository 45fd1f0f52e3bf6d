/*
 * Worker task that registers an outgoing interceptor and an incoming listener on the XMPP
 * connection, both filtered to Smack message packets. It then sends 700 to the login handler.
 */
package com.torlero.activity;

import org.jivesoftware.smack.filter.PacketTypeFilter;
import org.jivesoftware.smack.packet.Message;

import com.torlero.chat.IncomingMessageListener;
import com.torlero.chat.OutgoingMessageInterceptor;
import com.torlero.service.XmppConnectionManager;

class XmppListenerRegisterTask implements Runnable {
	final LoginActivity activity;
	
	XmppListenerRegisterTask(LoginActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void run() {
		/*
		 * 添加XMPP数据包拦截器和数据包监听器
		 */
		OutgoingMessageInterceptor outgoingInterceptor = new OutgoingMessageInterceptor();
		XmppConnectionManager.getConnection().addPacketInterceptor(outgoingInterceptor, new PacketTypeFilter(Message.class));

		IncomingMessageListener imListener = new IncomingMessageListener();
		XmppConnectionManager.getConnection().addPacketListener(imListener, new PacketTypeFilter(Message.class));
		
		// 700 is sent once both adds return, with no check of their outcome. The Android Message
		// is fully qualified because the imported Message is the Smack one.
		android.os.Message msg = new android.os.Message();
		msg.what = 700;// XMPP数据包拦截器和监听器注册成功
		activity.handler.sendMessage(msg);
	}
}
