/*
 * Worker task that drops any existing XMPP connection and asks XmppConnectionManager for a
 * connection. It then reports 505 or 506 to the login handler, according to isConnected.
 */
package com.torlero.activity;

import android.os.Message;

import com.torlero.service.XmppConnectionManager;

/**
 * 连接XMPP服务器的任务
 */
class XmppConnectTask implements Runnable {
	final LoginActivity activity;
	
	XmppConnectTask(LoginActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		XmppConnectionManager.disconnect();
		XmppConnectionManager.getConnection();
		Message msg = new Message();
		if (XmppConnectionManager.isConnected()) {
			msg.what = 505;//XMPP连接建立成功
		} else {
			msg.what = 506;//XMPP连接建立失败
		}
		activity.handler.sendMessage(msg);
	}
}
