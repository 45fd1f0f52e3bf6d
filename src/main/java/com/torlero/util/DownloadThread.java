/*
 * Downloads the update file named by the updater's url entry to local storage on a background
 * thread. It reports progress through the updater's handler and writes into the updater's
 * progress, apkPath and cancelled fields. Message 1 follows every read, and message 2 marks the
 * end of the stream. The progress dialog is dismissed when the loop ends or after an exception is
 * logged.
 */
package com.torlero.util;

import android.os.Environment;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

class DownloadThread extends Thread {
	final UpdateChecker updater;

	DownloadThread(UpdateChecker updater) {
		this.updater = updater;
	}
	

	@Override
	public void run() {
		InputStream is = null;
		FileOutputStream fos = null;

		try {
			String savePathStr = "";

			// 判断SD卡是否存在
			if (SdCardUtil.isSdCardMounted()
					&& Environment.getExternalStorageState().equals(
							Environment.MEDIA_MOUNTED)) {
				savePathStr = Environment.getExternalStorageDirectory()
						+ "/yuegebusiness/download";
			}
			// Falls back to the app's private files directory, under the same subfolder, when
			// external storage is unavailable.
			if (savePathStr == null || "".equals(savePathStr)) {
				savePathStr = updater.context.getFilesDir().getAbsolutePath()
						+ "/yuegebusiness/download";
			}

			Log.e("upgarde", "savePathStr : " + savePathStr);

			// 没有下载参数时直接结束，不关闭进度对话框
			if (updater.updateInfo == null || updater.updateInfo.size() <= 0) {
				return;
			}

			String filePathUrl = updater.updateInfo.get("url");

			String url = ApiUrls.resourceUrl + filePathUrl;
			Log.e("upgarde", "url : " + url);
			HttpURLConnection conn = (HttpURLConnection) new URL(url)
					.openConnection();
			conn.connect();
			int length = conn.getContentLength();
			is = conn.getInputStream();

			File file = new File(savePathStr);
			if (!file.exists()) {
				file.mkdirs();
			}
			String apkName = new File(filePathUrl).getName();
			// Set before any bytes arrive, so it names a possibly partial file until message 2 is
			// sent.
			updater.apkPath = savePathStr + File.separator + apkName;
			File apkFile = new File(savePathStr, apkName);
			fos = new FileOutputStream(apkFile);

			int count = 0;
			byte[] buffer = new byte[1024 * 10];
			do {
				// 读取信息
				int numread = is.read(buffer);
				count += numread;
				// Example: 20480 bytes read of 102400 gives 20. The final read adds minus one to
				// count before the end check.
				updater.progress = (int) (((float) count / length) * 100);
				// 更新进度
				updater.handler.sendEmptyMessage(1);
				if (numread <= 0) {
					// 下载完成
					updater.handler.sendEmptyMessage(2);
					break;
				}
				// The cancelled flag is checked only after each write. Cancelling stops the loop
				// without sending message 2 and leaves the partial file on disk.
				fos.write(buffer, 0, numread);
			} while (!updater.cancelled);

		} catch (MalformedURLException e) {
			Log.e("upgarde", "MalformedURLException" + e);
		} catch (IOException e) {
			Log.e("upgarde", "IOException" + e);
		} finally {
			if (fos != null) {
				try {
					fos.close();
				} catch (IOException e) {
					Log.e("upgarde", "IOException" + e);

				}
			}
			if (is != null) {
				try {
					is.close();
				} catch (IOException e) {
					Log.e("upgarde", "IOException" + e);
				}
			}
		}
		updater.progressDialog.dismiss();
	}
}
