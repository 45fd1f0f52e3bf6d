/*
 * Positive-button handler that writes the picker's result plus ":00" seconds, giving yyyy-MM-dd
 * HH:mm:ss text in the view.
 */
package com.torlero.util;

import android.content.DialogInterface;
import android.widget.TextView;

class ConfirmClickListener implements DialogInterface.OnClickListener {
	final DateTimePicker picker;

	private final TextView view;

	ConfirmClickListener(DateTimePicker picker, TextView view) {
		this.picker = picker;
		this.view = view;
	}

	public void onClick(DialogInterface dialog, int which) {
		view.setText(picker.result + ":00");
	}
}
