/*
 * Holds the title, theme colour and selection callback for an ActionSheetDialog in package-visible
 * fields.
 */
package com.torlero.util;

public class DialogConfig {

	final ActionSheetDialog dialog;
	ThemeColor color;
	String title;
	SelectListener callback;

	public DialogConfig(ActionSheetDialog dialog, String title,
			ThemeColor color, SelectListener callback) {
		this.dialog = dialog;
		this.title = title;
		this.color = color;
		this.callback = callback;
	}
}
