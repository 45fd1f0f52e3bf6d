/*
 * Runs the UI steps of the update flow on the checker's handler thread. Message 0 shows the update
 * prompt or, when not silent, a "latest version" toast. Message 1 copies progress into
 * progressBar, and message 2 installs the APK. Other codes are ignored.
 */
package com.torlero.util;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

class UpdateHandler extends Handler {

	final UpdateChecker updateChecker;

	UpdateHandler(UpdateChecker updateChecker) {
		this.updateChecker = updateChecker;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 0:
			if (updateChecker.hasUpdate) {
				updateChecker.showUpdateDialog();
			} else {
				if (!updateChecker.silent) {
					Toast.makeText(updateChecker.context, "当前为最新版本",Toast.LENGTH_LONG).show();
				}
			}
			break;
		case 1:
			updateChecker.progressBar.setProgress(updateChecker.progress);
			break;
		case 2:
			updateChecker.installApk();
			break;
		default:
			break;
		}
	}
}
