/*
 * Handles a tap on a sent voice bubble. Unlike the received variant, it joins the message's stored
 * file name directly to XmppApplication.recordDir, with no URL trimming, and hands the resulting
 * path to ChatMessageAdapter.playAudio for playback on the shared player.
 */
package com.torlero.adapter;

import android.util.Log;
import android.view.View;

import com.torlero.entity.ChatMessage;
import com.torlero.service.XmppApplication;

import java.io.File;

class ChatAudioNameClickListener implements View.OnClickListener {
    final ChatMessageAdapter adapter;
    private final ChatMessage message;

    ChatAudioNameClickListener(ChatMessageAdapter adapter, ChatMessage message) {
        this.adapter = adapter;
        this.message = message;
    }

    @Override
    public void onClick(View v) {

        // 获取文件名称
        String fileName = message.getFromFileName();

        // 拼出文件路径
        String path = XmppApplication.recordDir + File.separator + fileName;

        Log.e("path", "播放的路径 : " + path);

        adapter.playAudio(path);
    }
}
