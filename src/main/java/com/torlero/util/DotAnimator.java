/*
 * Runnable that waits 200 ms, then sends message 0 to the dialog's handler every 300 ms while
 * animating is true. It sets the flag back to true after the loop so that the next run will tick
 * again.
 */
package com.torlero.util;

class DotAnimator implements Runnable {
	final DotsLoadingDialog dialog;

	DotAnimator(DotsLoadingDialog loadingDialog) {
		this.dialog = loadingDialog;
	}

	@Override
	public void run() {

		try {
			Thread.sleep(200);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}

		while (dialog.animating) {

			dialog.handler.sendEmptyMessage(0);

			try {
				Thread.sleep(300);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}

		}

		dialog.animating = true;
	}
}
