/*
 * Saves the camera image on a worker thread and reports the outcome to the chat activity's
 * uiHandler.
 */
package com.torlero.activity;

import android.graphics.Bitmap;
import android.os.Message;

import com.torlero.util.BitmapFileUtils;

import java.util.ArrayList;

/**
 * Saves the original image, then posts 600 with [bitmap, thumbPath], or 604 if saving fails.
 */
class BitmapSaveTask implements Runnable {
  private final Bitmap bitmap;
  private final String imagePath;
  private final String thumbPath;

  @Override
  public void run() {
    Message msg = new Message();
    ArrayList<Object> pathList = new ArrayList<Object>();

    if (BitmapFileUtils.saveBitmap(bitmap, imagePath)) {
      // The order matters: ChatMessageHandler case 600 casts index 0 to Bitmap and index 1 to
      // String, then starts the thumbnail save.
      pathList.add(bitmap);
      pathList.add(thumbPath);
      msg.what = 600;
      msg.obj = pathList;
    } else {
      // No payload is attached on failure; the handler only shows a toast.
      msg.what = 604;
    }

    owner.uiHandler.sendMessage(msg);
  }

  final ChatActivity owner;

  BitmapSaveTask(ChatActivity owner, Bitmap bitmap, String imagePath,
      String thumbPath) {
    this.owner = owner;
    this.bitmap = bitmap;

    this.imagePath = imagePath;
    this.thumbPath = thumbPath;
  }
}
