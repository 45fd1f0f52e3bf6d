/*
 * Uploads the file at the activity's photoFilePath to licenceUploadUrl and reports to uiHandler.
 * It sends 200 after storing the returned pic_url in licensePhotoUrl, and 201 otherwise.
 * RegistNextHandler answers 200 or 201 by dismissing the wait dialog and setting
 * licenseUploadCount to 1 or 0.
 */
package com.torlero.activity;

import android.os.Message;
import android.util.Log;

import com.torlero.util.FileUploader;

import java.io.File;

import org.json.JSONObject;

class LicenseUploadTask implements Runnable {
	final RegistNextActivity activity;

	LicenseUploadTask(RegistNextActivity activity) {
        this.activity=activity;
    }

	@Override
	public void run() {
		File upoadFile = new File(activity.photoFilePath);
		String result = FileUploader.uploadFile(activity.licenceUploadUrl,
				upoadFile);
		Log.e("photo", "选择---执照" + result);

		try {
			// A null result and any parse exception both send 201 with a server-error text in obj.
			// A non-zero ret_code sends 201 with no obj.
			if (result != null) {
				JSONObject jsonResult = new JSONObject(result.toString());
				JSONObject jsonObject = jsonResult
						.getJSONObject("result_info");
				String ret_code = jsonObject.getString("ret_code");
				Message message = new Message();
				if (ret_code.equals("0")) {
					activity.licensePhotoUrl = jsonResult.getString("pic_url");
					message.what = 200;
				} else {
					message.what = 201;
				}
				activity.uiHandler.sendMessage(message);

			} else {
				Message message = new Message();
				message.obj = "服务器异常,请稍后再试";
				message.what = 201;
				activity.uiHandler.sendMessage(message);
			}
		} catch (Exception e) {
			e.printStackTrace();
			Message message = new Message();
			message.obj = "服务器异常,请稍后再试";
			message.what = 201;
			activity.uiHandler.sendMessage(message);
		}
	}
}
