/*
 * Row click handler for an ActionSheetDialog that reports its stored position to the callback,
 * then closes the wrapped dialog.
 */
package com.torlero.util;

import android.view.View;

class ChoiceClickListener implements View.OnClickListener {
	final ActionSheetDialog dialog;

	private final int position;
	private final SelectListener callback;

	ChoiceClickListener(ActionSheetDialog dialog, SelectListener callback,
			int position) {
		this.dialog = dialog;
		this.callback = callback;
		this.position = position;
	}

	public void onClick(View v) {
		callback.onSelect(position);
		// Closes the dialog only after the callback returns.
		dialog.dialog.dismiss();
	}
}
