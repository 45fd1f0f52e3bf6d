/*
 * Caches one assistant row's text views and detail button so that a recycled row skips
 * findViewById; owner links back to the adapter.
 */
package com.torlero.adapter;

import android.widget.Button;
import android.widget.TextView;

public class AssistantViewHolder {
	final AssistantListAdapter owner;
	public AssistantViewHolder(
			AssistantListAdapter assistantListAdapter) {
		this.owner = assistantListAdapter;
	}
	TextView nameView;
	TextView phoneView;
	Button detailButton;
	TextView dateView;
	TextView statusView;

}
