/*
 * Background job, one per non-text incoming message, that downloads the message's media into a
 * local directory chosen by content type; it keeps the starting listener so that image work can
 * hand off a second download.
 */
package com.torlero.chat;

import com.torlero.entity.ChatMessage;
import com.torlero.service.XmppApplication;
import com.torlero.util.ApiUrls;
import com.torlero.util.FileUtils;

class FileDownloadTask implements Runnable {
	final IncomingMessageListener owner;
	private final int contentType;
	private final ChatMessage message;
	private final String filePath;

	FileDownloadTask(final IncomingMessageListener owner,
			final int contentType, final ChatMessage message,
			final String filePath) {
		this.owner = owner;
		this.contentType = contentType;
		this.message = message;
		this.filePath = filePath;
	}

	@Override
	public void run() {
		// Images fetch resourceUrl plus fromFileUrl_l1 here and then filePath on another thread.
		// Voice fetches only filePath, and other types do nothing.
		if (contentType == ChatMessage.CONTENT_TYPE[1]) {
			String filePath_m = ApiUrls.resourceUrl + message.fromFileUrl_l1;

			FileUtils.downloadFile(XmppApplication.imageDir, filePath_m);
			owner.saveFileInBackground(filePath);
		} else if (contentType == ChatMessage.CONTENT_TYPE[2]) {
			FileUtils.downloadFile(XmppApplication.recordDir, filePath);
		}
	}
}
