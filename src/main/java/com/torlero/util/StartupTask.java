/*
 * Runs the inherited update check when start() is called; the silent flag goes straight to
 * UpdateChecker's constructor.
 */
package com.torlero.util;

import android.content.Context;

/**
 * The start-up version check: an UpdateChecker started by start(). Silent, it offers an update
 * when there is one and says nothing otherwise.
 */
public class StartupTask extends UpdateChecker {

	public StartupTask(Context context, boolean silent) {
		super(context, silent);
	}

	public void start() {
		checkForUpdate();
	}

}
