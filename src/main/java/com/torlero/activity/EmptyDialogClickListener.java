/*
 * Dialog button listener with an empty onClick, so a press has no effect beyond what the dialog
 * itself does.
 */
package com.torlero.activity;

import android.content.DialogInterface;

/**
 * 空的对话框按钮事件监听器，不做任何事情
 */
class EmptyDialogClickListener implements DialogInterface.OnClickListener {
	final MeetDetailsActivity activity;
	
	EmptyDialogClickListener(MeetDetailsActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
	}
}
