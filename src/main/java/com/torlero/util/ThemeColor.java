/*
 * Named colours, each carrying a #RRGGBB hex string that getHex returns.
 */
package com.torlero.util;

public enum ThemeColor {
	Blue("#037BFF"), Red("#FD4A2E"), black("#000000");

	private String hex;

	private ThemeColor(String hex) {
		this.hex = hex;
	}

	public String getHex() {
		return this.hex;
	}
}
