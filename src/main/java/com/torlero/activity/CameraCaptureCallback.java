/*
 * When an option is picked, starts the camera with request code 1 and asks it to save the photo as
 * camera.jpg in a yuegebusiness/user/camera directory on external storage. The which index is
 * ignored.
 */
package com.torlero.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import com.torlero.util.SelectListener;

import java.io.File;

class CameraCaptureCallback implements SelectListener {
	final RegistNextActivity activity;

	CameraCaptureCallback(RegistNextActivity activity) {
        this.activity=activity;
    }

	@Override
	public void onSelect(int which) {
		String path = Environment.getExternalStorageDirectory()
				+ "/yuegebusiness/user/camera/";
		String photoFilePath = path + "camera.jpg";
		Intent it = new Intent("android.media.action.IMAGE_CAPTURE");
		File f = new File(path);
		// mkdirs creates every missing directory on the path so the camera has somewhere to write
		// the output file.
		if (!f.exists()){
			 f.mkdirs();
		 }
		Uri fileToUri = Uri.fromFile(new File(photoFilePath));
		it.putExtra(MediaStore.EXTRA_OUTPUT, fileToUri);
		activity.startActivityForResult(it,
				1);
	}
}
