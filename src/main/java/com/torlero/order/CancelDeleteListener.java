/*
 * Dialog button handler that only dismisses the dialog. The stored fragment is not read by the
 * click.
 */
package com.torlero.order;

import android.content.DialogInterface;
import android.content.DialogInterface.OnClickListener;

class CancelDeleteListener implements OnClickListener {
	final MessageFragment fragment;

	CancelDeleteListener(MessageFragment messageFragment) {
		fragment = messageFragment;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
