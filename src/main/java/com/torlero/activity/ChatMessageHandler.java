/*
 * Receives the result codes of the chat's image-send steps and starts the next step. Code 600 from
 * BitmapSaveTask starts the thumbnail save. Code 700 from ThumbnailSaveTask sends a placeholder
 * file message and uploads the camera image. Code 500 from FileUploadTask sends the message with
 * the returned URLs. Codes 505, 604 and 704 only dismiss the loading dialog or show a toast.
 */
package com.torlero.activity;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.Toast;

import com.torlero.R;
import com.torlero.util.ToastUtil;

import java.util.ArrayList;
import java.util.Date;

class ChatMessageHandler extends Handler {
  @SuppressWarnings("unchecked")
  @Override
  public void handleMessage(Message msg) {
    super.handleMessage(msg);

    switch (msg.what) {
      case 500:
        // 获取小图，和原图的路径，并且调用发送的方法 ， 其中原图路径将要提供查看官图时调用
        // 原图 , 小图
        ArrayList<String> resultUrl = (ArrayList<String>) msg.obj;
        // Index 0 is the original image URL and index 1 the thumbnail URL, in the order
        // FileUploadTask adds them.
        String originUrl = resultUrl.get(0);
        String thumbUrl = resultUrl.get(1);

        Log.e("path", "小图下载地址 ：" + thumbUrl);
        owner.sendFileMessage(originUrl, thumbUrl);
        owner.loadingHelper.dismiss();
        break;

      case 505:
        // The failure is shown only while the loading dialog is up, so a 505 arriving after it was
        // dismissed stays silent.
        if (owner.loadingHelper.isShowing()) {
          owner.loadingHelper.dismiss();
          ToastUtil.showWithIcon(owner, R.drawable.tips_error, "图片发送失败");
        }

        break;


      case 600:
        // 原图保存成功
        ArrayList<Object> sources = (ArrayList<Object>) msg.obj;

        Bitmap originBitmap = (Bitmap) sources.get(0);

        String thumbPath = (String) sources.get(1);

        owner.saveThumbnailAsync(originBitmap, thumbPath);

        break;

      case 604:
        // 保存原图异常
        Toast.makeText(owner, "保存原图异常", 2000).show();
        break;

      case 700:
        // 这里调用上传的方法 , 原图，小图都成功

        owner.sendTimeStamp = new Date().getTime();
        owner.sendFileMessage("", "");

        owner.sendFileAsync(owner.cameraImagePath, owner.uploadUrl);
        break;

      case 704:
        // 压缩保存小图失败
        Toast.makeText(owner, "压缩保存小图异常", 2000).show();
        break;

    }

  }

  final ChatActivity owner;

  ChatMessageHandler(ChatActivity owner) {
    this.owner = owner;
  }
}
