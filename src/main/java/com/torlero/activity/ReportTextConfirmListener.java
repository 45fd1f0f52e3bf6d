/*
 * On the dialog's confirm click, copies the text typed in the given EditText into ReportActivity's
 * noteText. Empty input is copied too, which clears the note.
 */
package com.torlero.activity;

import android.content.DialogInterface;
import android.widget.EditText;

class ReportTextConfirmListener implements DialogInterface.OnClickListener {
	final ReportActivity activity;
	private final EditText editText;

	ReportTextConfirmListener(ReportActivity activity, EditText editText) {
		this.activity=activity;
		this.editText=editText;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		String text = editText.getText().toString();
		activity.noteText.setText(text);
	}

}
