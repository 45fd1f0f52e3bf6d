/*
 * Runnable that calls UpdateChecker.fetchUpdateInfo; checkForUpdate runs it on a new thread,
 * keeping the network request off the caller's thread.
 */
package com.torlero.util;

class CheckUpdateTask implements Runnable {
	final UpdateChecker updateChecker;

	CheckUpdateTask(UpdateChecker updateChecker) {
		this.updateChecker = updateChecker;
	}

	@Override
	public void run() {
		updateChecker.fetchUpdateInfo();
	}
}
