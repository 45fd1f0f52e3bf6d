/*
 * Checks for a newer app version and walks the user through updating it. checkForUpdate runs
 * fetchUpdateInfo on a new thread, which posts the local version name to the upgrade endpoint,
 * stores url and version when the reply qualifies, and sends message 0 to the handler. On the
 * handler's thread, UpdateHandler either shows the update prompt or, when not silent, a "latest
 * version" toast. Confirming the prompt opens the download dialog and starts DownloadThread.
 * Handler message 1 pushes progress into progressBar, and message 2 calls installApk with apkPath.
 * The package-private fields are the state these classes share.
 */
package com.torlero.util;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;

import com.torlero.R;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class UpdateChecker {
	Context context;
	boolean silent;

	Dialog progressDialog;
	ProgressBar progressBar;

	boolean cancelled = false;

	int progress;

	boolean hasUpdate;
	Map<String, String> updateInfo;
	String apkPath;

	/**
	 * The no-argument Handler binds to the looper of the thread that constructs this object, so
	 * the checker must be created on a looper thread, normally the UI thread, for its dialogs and
	 * toast.
	 */
	Handler handler = new UpdateHandler(this);

	public UpdateChecker(Context context, boolean silent) {
		this.context = context;
		this.silent = silent;
	}

	/**
	 * Returns the installed versionName, or an empty string when the package lookup fails or the
	 * name is null.
	 */
	private String getVersionName(Context context) {
		String verName = "";
		try {
			verName = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
			if (verName == null || "".equals(verName)) {
				verName = "";
			}
		} catch (Exception e) {
			Log.e("VersionInfo", "Exception", e);
		}
		return verName;
	}

	final void showUpdateDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(context);

		builder.setTitle("软件更新");

		// Type 2 from NetworkType means Wi-Fi is available; only the wording of the prompt
		// changes.
		if (NetworkType.getNetworkType(context) == 2) {
			builder.setMessage("wifi下检测到新版本，立即更新吗？");
		} else {
			builder.setMessage("检测到新版本，立即更新吗？");
		}

		builder.setPositiveButton("更新", new UpdateConfirmListener(this));

		builder.setNegativeButton("稍后更新", new UpdateLaterListener(this));

		Dialog dialog = builder.create();
		dialog.show();
	}

	final void showDownloadDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setTitle("下载进度");
		builder.setCancelable(false);

		// 下载对话框
		LayoutInflater inflater = LayoutInflater.from(context);
		View view = inflater.inflate(R.layout.update_progress, null);
		progressBar = (ProgressBar) view.findViewById(R.id.update_progress);
		builder.setView(view);

		builder.setNegativeButton("取消", new CancelDownloadListener(this));

		progressDialog = builder.create();
		progressDialog.show();

		startDownloadThread();
	}

	private void startDownloadThread() {
		new DownloadThread(this).start();
	}

	/**
	 * Returns without any action when apkPath is unset or the file is missing, so message 2 does
	 * nothing until a file exists at apkPath.
	 */
	final void installApk() {
		if (apkPath == null || "".equals(apkPath)) {
			return;
		}

		File apkFile = new File(apkPath);
		if (!apkFile.exists()) {
			return;
		}

		Intent i = new Intent(Intent.ACTION_VIEW);
		// NEW_TASK lets the installer start even when context is not an Activity.
		i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		i.setDataAndType(Uri.fromFile(apkFile), "application/vnd.android.package-archive");
		context.startActivity(i);
	}

	/**
	 * Runs on a background thread. A null reply or a parse error sends no message, so in that case
	 * the user sees nothing, even when silent is false.
	 */
	final void fetchUpdateInfo() {
		String strUrl = ApiUrls.restBaseUrl + ApiUrls.checkUpgradeVersionPath;
		JSONObject postData = new JSONObject();
		JSONObject version_info = new JSONObject();
		try {
			version_info.put("version", getVersionName(context));
			postData.put("version_info", version_info);
			Log.e("upgrade", "localLogin post : " + postData);
		} catch (JSONException e) {
			e.printStackTrace();
			Log.e("upgrade", "localLoginException : " + e.getMessage());
		}
		String json = HttpUtils.httpPostJson(strUrl, postData);
		if (json != null) {
			try {
				JSONObject respJson = new JSONObject(json.toString());
				JSONObject result_info = respJson.getJSONObject("result_info");
				JSONObject version_info2 = respJson.getJSONObject("version_info");
				String ret_code = result_info.getString("ret_code");
				String version = JsonUtils.getStringField(version_info2, "version");
				String load_url = JsonUtils.getStringField(version_info2, "load_url");
				Log.e("upgrade", "version : " + postData + " " + load_url);

				// An update is recorded only when ret_code is "0" and both version and load_url
				// are non-empty; otherwise hasUpdate keeps its previous value.
				if ("0".equals(ret_code) && version != null && !"".equals(version) && load_url != null && !"".equals(load_url)) {
					updateInfo = new HashMap<String, String>();
					updateInfo.put("url", load_url);
					updateInfo.put("version", version);
					hasUpdate = true;
				}
				// Sent whether or not an update was found; the handler decides between the prompt
				// and the toast.
				handler.sendEmptyMessage(0);
			} catch (Exception e) {
				e.printStackTrace();
				Log.e("seven", "localLoginRunException : " + e.getMessage());
			}
		}
	}

	/**
	 * Returns at once; the result arrives later through the handler.
	 */
	public void checkForUpdate() {
		new Thread(new CheckUpdateTask(this)).start();
	}

}
