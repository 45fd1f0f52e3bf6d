/*
 * Shows a long toast for report success (501) or failure (502) and finishes ReportActivity in both
 * cases. obj is never read, so the payload sent by the request task doesn't change the text.
 */
package com.torlero.activity;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

class ReportResultHandler extends Handler {
	final ReportActivity activity;

	ReportResultHandler(ReportActivity activity) {
		this.activity=activity;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 501:
			Toast.makeText(activity, "举报操作成功", Toast.LENGTH_LONG).show();
			activity.finish();
			break;
		case 502:
			Toast.makeText(activity, "举报操作失败", Toast.LENGTH_LONG).show();
			activity.finish();
			break;

		default:
			break;
		}
	}
}
