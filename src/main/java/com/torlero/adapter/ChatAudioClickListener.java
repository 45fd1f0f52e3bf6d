/*
 * Handles a tap on a received voice bubble. It keeps only the last path segment of the message's
 * file URL, resolves it under XmppApplication.recordDir and passes that local path to
 * ChatMessageAdapter.playAudio.
 */
package com.torlero.adapter;

import android.util.Log;
import android.view.View;

import com.torlero.entity.ChatMessage;
import com.torlero.service.XmppApplication;

import java.io.File;

class ChatAudioClickListener implements View.OnClickListener {
    final ChatMessageAdapter adapter;
    private final ChatMessage message;

    ChatAudioClickListener(ChatMessageAdapter adapter, ChatMessage message) {
        this.adapter = adapter;
        this.message = message;
    }

    @Override
    public void onClick(View v) {

        // 获取文件路径名称
        String fileName = message.getFromFileUrl();

        // 获取到文件的名称
        String path = XmppApplication.recordDir + File.separator
                + new File(fileName).getName();

        Log.e("path", "播放的路径 : " + path);

        // A clip not yet saved under recordDir fails inside playAudio's catch and nothing plays,
        // e.g. a URL ending in /v/a1.amr plays recordDir/a1.amr.
        adapter.playAudio(path);
    }
}
