/*
 * Resets the static XmppApplication.soundCooldown field to zero when a Timer runs it.
 */
package com.torlero.util;

import com.torlero.service.XmppApplication;

import java.util.TimerTask;

public class SoundCooldownTask extends TimerTask {

    @Override
    public void run() {
        XmppApplication.soundCooldown = 0;
    }

}
