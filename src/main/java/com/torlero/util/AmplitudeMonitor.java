/*
 * Background thread that samples the recorder's peak amplitude every 200 ms and reports a volume
 * level from 0 to 3 to the button's volumeHandler. It ends when stopMonitor is called or the
 * button's recorder becomes null.
 */
package com.torlero.util;

class AmplitudeMonitor extends Thread {

	final RecordButton button;

	private volatile boolean running = true;

	AmplitudeMonitor(RecordButton button) {
		this.button = button;
	}

	public void stopMonitor() {
		running = false;
	}

	@Override
	public void run() {
		while (running) {

			try {
				Thread.sleep(200);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}

			if (button.recorder == null || !running) {
				break;
			}

			int db = 0;
			int ratio = button.recorder.getMaxAmplitude();
			if (ratio != 0) {
				// Converts amplitude to decibels as 10·log10: an amplitude of 2000 gives 33.0,
				// which lies in 32–37 and sends level 2. A zero reading sends nothing.
				db = (int) (Math.log(ratio) * 10 / Math.log(10));
				if (db < 26) {
					button.volumeHandler.sendEmptyMessage(0);
				} else if (db < 32) {
					button.volumeHandler.sendEmptyMessage(1);
				} else if (db < 38) {
					button.volumeHandler.sendEmptyMessage(2);
				} else {
					button.volumeHandler.sendEmptyMessage(3);
				}
			}

		}
	}
}
