/*
 * Dialog button listener that keeps its adapter but does nothing itself when clicked.
 */
package com.torlero.adapter;

import android.content.DialogInterface;

class CancelClickListener implements DialogInterface.OnClickListener {
	final AssistantListAdapter owner;

	CancelClickListener(AssistantListAdapter listAdapter) {
		this.owner = listAdapter;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {		
	}
}
