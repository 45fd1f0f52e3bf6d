/*
 * Sets the recording volume icon, using msg.what directly as the index into
 * RecordButton.volumeIcons, so every sender must keep it within that array.
 */
package com.torlero.util;

import android.os.Handler;
import android.os.Message;

class VolumeIconHandler extends Handler {

    @Override
    public void handleMessage(Message msg) {
        RecordButton.volumeImage.setImageResource(RecordButton.volumeIcons[msg.what]);
    }
}
