/*
 * Downloads one address into the application's image directory on whatever thread runs it; the
 * listener's saveFileInBackground starts it on a new thread.
 */
package com.torlero.chat;

import com.torlero.service.XmppApplication;
import com.torlero.util.FileUtils;

class FileSaveTask implements Runnable {
	final IncomingMessageListener owner;
	private final String filePath;

	FileSaveTask(final IncomingMessageListener owner, final String filePath) {
		this.owner = owner;
		this.filePath = filePath;
	}

	@Override
	public void run() {
		FileUtils.downloadFile(XmppApplication.imageDir, filePath);
	}
}
