/*
 * Callback that receives the position a ChoiceClickListener was built with when its row is tapped.
 */
package com.torlero.util;

public interface SelectListener {
	void onSelect(int pos);
}
