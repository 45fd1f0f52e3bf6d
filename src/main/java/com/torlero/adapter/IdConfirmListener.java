/*
 * Dialog button listener that keeps an id from construction and, on any click, passes it to the
 * owning adapter's deleteAssistant, whichever button fired.
 */
package com.torlero.adapter;

import android.content.DialogInterface;

class IdConfirmListener implements DialogInterface.OnClickListener {
	final AssistantListAdapter owner;
	private final String id;

	IdConfirmListener(AssistantListAdapter listAdapter, String id) {
		this.owner = listAdapter;
		this.id = id;

	}

	@Override
	public void onClick(DialogInterface dialog, int which) {

		owner.deleteAssistant(id);

	}

}
