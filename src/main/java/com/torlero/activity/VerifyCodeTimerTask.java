/*
 * Drives the 60-second verify-code wait. Each run adds one to activity.countdownSeconds and sends
 * 600 with the seconds left, so the third run sends 57. At 60 it cancels the timer, resets the
 * counter and sends 700.
 */
package com.torlero.activity;

import android.os.Message;

import java.util.Timer;
import java.util.TimerTask;

class VerifyCodeTimerTask extends TimerTask {
	final RegistActivity activity;
	private final Timer timer;

	VerifyCodeTimerTask(RegistActivity activity, Timer timer) {
        this.activity=activity;
		this.timer=timer;
    }

	@Override
	public void run() {
		activity.countdownSeconds += 1;
		Message message = new Message();
		message.what = 600;
		message.obj = (60 - activity.countdownSeconds);
		activity.handler.sendMessage(message);
		// The final 600 carries 0 and is queued before 700, so the button shows 0 just before it
		// resets.
		if (activity.countdownSeconds == 60) {
			timer.cancel();
			activity.countdownSeconds = 0;
			Message msg = new Message();
			msg.what = 700;
			activity.handler.sendMessage(msg);
		}
	}
}
