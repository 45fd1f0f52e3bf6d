/*
 * Handles a finished voice recording by uploading the file to the current chat. It marks the
 * outgoing content as the third ChatMessage content type and stores the duration. It then builds
 * the upload URL from the owner's target id, target type, sender id and content type, and hands
 * the path to sendFileAsync.
 */
package com.torlero.activity;

import android.util.Log;

import com.torlero.entity.ChatMessage;
import com.torlero.util.ApiUrls;
import com.torlero.util.AudioRecordListener;

import java.util.Date;

class AudioRecordCallback implements AudioRecordListener {
  @Override
  public void onRecordFinished(String filePath, int time) {

    Log.e("seven", " RECORD finished!!!!!!!!!! save to " + filePath);

    // This is set before the null check, so the content type changes even when no file path
    // arrives.
    owner.fromContentType = ChatMessage.CONTENT_TYPE[2];

    if (filePath != null) {

      try {
        Log.e("path", "语音路径2：" + filePath);
        String[] strArray = filePath.split("/");

        String filePathName = "";
        if (strArray != null && strArray.length > 0)
          filePathName = strArray[(strArray.length - 1)];

        // The duration is kept as text, e.g. time 7 becomes "7".
        owner.audioTimeLen = time + "";

        String uploadUrl =
            ApiUrls.uploadFileUrl + "toId=" + owner.friendId + "&toIdType=" + owner.toIdType
                + "&fromUserId=" + owner.myUserId + "&fromContentType=" + owner.fromContentType;

        Log.e("contentType", "类型-语音 : " + owner.fromContentType);
        owner.sendTimeStamp = new Date().getTime();

        owner.sendFileAsync(filePath, uploadUrl);

        owner.chatAdapter.notifyDataSetChanged();

      } catch (Exception e) {

        e.printStackTrace();
        Log.e("seven", "audio Exception : " + e.getMessage());

      }
    }
  }

  final ChatActivity owner;

  AudioRecordCallback(ChatActivity owner) {
    this.owner = owner;

  }
}
