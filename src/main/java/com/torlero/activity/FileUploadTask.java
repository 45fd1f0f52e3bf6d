/*
 * Uploads a file on a worker thread and reports the result to the chat activity's uiHandler.
 * Before uploading, it stores the file's size and name on the owner, and it keeps the raw reply in
 * uploadResult. A ret_code of "0" posts 500 with the original and thumbnail URLs. An error code, a
 * JSON error or an empty reply posts 505.
 */
package com.torlero.activity;

import android.os.Message;
import android.util.Log;

import com.torlero.util.FileUploader;
import com.torlero.util.JsonUtils;

import java.io.File;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

class FileUploadTask implements Runnable {
  private final String filePath;
  private final String uploadUrl;

  @Override
  public void run() {
    File file = new File(filePath);// 获得文件大小

    // File.length() gives 0 for a missing file, so fileSize becomes "0" and the upload is still
    // tried.
    owner.fileSize = file.length() + "";
    owner.fileName = file.getName();

    owner.uploadResult = FileUploader.uploadFile(uploadUrl + "", file);
    Log.e("upload", "uploadResult : " + owner.uploadResult);

    // A null or empty response means the upload failed, and posts 505 like an error reply.
    if (owner.uploadResult != null && owner.uploadResult.length() > 0) {

      Message msg = new Message();
      try {
        JSONObject jsonObject = new JSONObject(owner.uploadResult);
        JSONObject resultInfo = jsonObject.getJSONObject("result_info");
        String retCode = resultInfo.getString("ret_code");
        if (retCode.equals("0")) {
          ArrayList<String> returnUrl = new ArrayList<String>();

          // 上传动作成功 ， 并且获取小图和原图的路径
          String fromFileUrlOrigin = jsonObject.getString("fromFileUrl");

          // A missing fromFileUrl on the line above throws JSONException and posts 505; the
          // thumbnail URL is read through JsonUtils instead.
          String fromFileUrlL1 = JsonUtils.getStringField(jsonObject, "fromFileUrl_l1");

          returnUrl.add(fromFileUrlOrigin);// 原图路径
          returnUrl.add(fromFileUrlL1);// 小图路径

          msg.what = 500;// 小图和原图的路径获取成功
          msg.obj = returnUrl;

        } else {
          msg.what = 505;// 上传响应出错
        }

      } catch (JSONException e) {

        e.printStackTrace();

        msg.what = 505;// 错误，服务器返回错误
      }
      owner.uiHandler.sendMessage(msg);
    } else {
      owner.uiHandler.sendEmptyMessage(505);// 上传失败
    }

  }

  final ChatActivity owner;

  FileUploadTask(ChatActivity owner, String filePath, String uploadUrl) {
    this.owner = owner;
    this.filePath = filePath;
    this.uploadUrl = uploadUrl;
  }
}
