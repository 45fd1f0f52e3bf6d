/*
 * Completion callback that playAudio registers on the shared player; onCompletion is empty, so a
 * finished clip triggers nothing.
 */
package com.torlero.adapter;

import android.media.MediaPlayer;

class PlaybackCompletionListener implements MediaPlayer.OnCompletionListener {
    final ChatMessageAdapter adapter;

    PlaybackCompletionListener(ChatMessageAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
    }
}
