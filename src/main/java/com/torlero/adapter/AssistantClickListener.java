/*
 * Click handler for one assistant row. On a click it reads the assistant id at its stored position
 * in the owning adapter's list and passes it, as text, to that adapter's showDeleteConfirm.
 */
package com.torlero.adapter;

import android.view.View;

import com.torlero.entity.AssisstantInfoDetails;

class AssistantClickListener implements View.OnClickListener {
	private final int position;
	final AssistantListAdapter owner;

	AssistantClickListener(AssistantListAdapter adapter, int position) {
		this.owner = adapter;
		this.position = position;
		
	}

	@Override
	public void onClick(View view) {

		String id =((AssisstantInfoDetails)owner.assistants.get(this.position)).getAssistant_id()+"";
		owner.showDeleteConfirm(id);
	}
}
