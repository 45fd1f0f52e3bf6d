/*
 * Uploads the image at photoFilePath to headUploadUrl and reports to uiHandler. On ret_code "0" it
 * stores the returned s_photo_url and photo_url in the activity and sends 300, and otherwise it
 * sends 301. RegistNextHandler turns these into avatarUploadCount 1 or 0.
 */
package com.torlero.activity;

import android.os.Message;
import android.util.Log;

import com.torlero.util.FileUploader;

import java.io.File;

import org.json.JSONObject;

class ShopHeadUploadTask implements Runnable {
	final RegistNextActivity activity;

	ShopHeadUploadTask(RegistNextActivity activity) {
        this.activity=activity;
    }

	@Override
	public void run() {
		// LicenseUploadTask reads this same photoFilePath field, so the path must point at the
		// avatar image when this task starts.
		File file = new File(activity.photoFilePath);
		String result = FileUploader.uploadFile(activity.headUploadUrl, file);

		Log.e("photo", "选择---头像" + result);

		try {
			if (result != null) {
				JSONObject jsonResult = new JSONObject(result.toString());
				JSONObject jsonObject = jsonResult
						.getJSONObject("result_info");
				String ret_code = jsonObject.getString("ret_code");
				Message message = new Message();
				if (ret_code.equals("0")) {

					// Both keys must exist. If photo_url is missing, the exception path sends 301
					// while smallPhotoUrl keeps its newly assigned value.
					activity.smallPhotoUrl = jsonResult.getString("s_photo_url");
					activity.photoUrl = jsonResult.getString("photo_url");

					message.what = 300;
				} else {
					message.what = 301;
				}
				activity.uiHandler.sendMessage(message);
			} else {
				Message message = new Message();
				message.obj = "服务器异常,请稍后再试";
				message.what = 301;
				activity.uiHandler.sendMessage(message);
			}
		} catch (Exception e) {
			e.printStackTrace();
			Message message = new Message();
			message.obj = "服务器异常,请稍后再试";
			message.what = 301;
			activity.uiHandler.sendMessage(message);
		}
	}
}
