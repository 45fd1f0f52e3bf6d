/*
 * Compresses and saves the thumbnail on a worker thread, then posts 700 on success or 704 on
 * failure, with no payload, to the chat activity's uiHandler; ChatMessageHandler starts the upload
 * on 700.
 */
package com.torlero.activity;

import android.graphics.Bitmap;
import android.os.Message;

import com.torlero.util.BitmapFileUtils;

class ThumbnailSaveTask implements Runnable {
  private final Bitmap bitmap;
  private final String path;

  @Override
  public void run() {
    Message msg = new Message();

    if (BitmapFileUtils.compressAndSave(bitmap, path)) {
      msg.what = 700;
    } else {
      msg.what = 704;
    }

    owner.uiHandler.sendMessage(msg);
  }

  final ChatActivity owner;

  ThumbnailSaveTask(ChatActivity owner, Bitmap bitmap, String path) {
    this.owner = owner;
    this.bitmap = bitmap;

    this.path = path;

  }
}
