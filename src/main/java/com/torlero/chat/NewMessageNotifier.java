/*
 * Shows a system notification for a new message only when the app's process is in the background
 * or the screen is locked, and keeps a running count in the ticker text. The count is static, so
 * it survives across the fresh instance the listener creates for each message. It resets whenever
 * a message arrives while the app is in view.
 */
package com.torlero.chat;

import android.app.ActivityManager;
import android.app.ActivityManager.RunningAppProcessInfo;
import android.app.KeyguardManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.torlero.R;
import com.torlero.activity.MainActivity;

import java.util.List;

public class NewMessageNotifier {
	static int unreadCount = 0;
	static boolean notifyEnabled = true;

	// 当前app处于后台或锁屏状态时返回true
	private boolean shouldNotify(Context context) {
		boolean result = false;
		String packageName = getProcessName(context);
		ActivityManager am = (ActivityManager) context
				.getSystemService(Context.ACTIVITY_SERVICE);
		KeyguardManager keyManager = (KeyguardManager) context
				.getSystemService(context.KEYGUARD_SERVICE);
		if (am != null) {
			List<RunningAppProcessInfo> taskList = am.getRunningAppProcesses();
			// Only the first process whose name starts with this process's name is examined, and
			// its importance together with the lock state decides the result.
			for (RunningAppProcessInfo info : taskList) {
				if (info.processName.startsWith(packageName)) {
					boolean isBackground = info.importance != RunningAppProcessInfo.IMPORTANCE_FOREGROUND
							&& info.importance != RunningAppProcessInfo.IMPORTANCE_VISIBLE;
					boolean isLockedState = keyManager
							.inKeyguardRestrictedInputMode();
					if (isBackground || isLockedState) {
						result = true;
					}
					break;
				}
			}
		}
		return result;
	}

	/**
	 * Matches the current pid against the running processes and returns null if it is not listed.
	 */
	String getProcessName(Context context) {
		int pid = android.os.Process.myPid();
		ActivityManager mActivityManager = (ActivityManager) context
				.getSystemService(Context.ACTIVITY_SERVICE);
		for (RunningAppProcessInfo appProcess : mActivityManager
				.getRunningAppProcesses()) {
			if (appProcess.pid == pid) {
				return appProcess.processName;
			}
		}
		return null;
	}

	void resetUnreadCount() {
		unreadCount = 0;
	}

	void showNotification(Context intentContext, Context context, int id,
			String userName, String content) {
		if (!shouldNotify(context)) {
			resetUnreadCount();
			return;
		}

		NotificationManager nm = (NotificationManager) context
				.getSystemService(context.NOTIFICATION_SERVICE);
		// Example: the third message in a row with the app in the background gives the ticker
		// "(3)消息:" followed by the content.
		unreadCount++;
		String tickerText = "(" + unreadCount + ")消息:" + content;
		Notification notification = new Notification(R.drawable.icon, tickerText,
				System.currentTimeMillis());
		// Tapping the notification opens MainActivity as a launcher start, and the notification
		// then cancels itself.
		Intent notificationIntent = new Intent(intentContext, MainActivity.class);
		notificationIntent.setAction("android.intent.action.MAIN");
		notificationIntent.addCategory("android.intent.category.LAUNCHER");
		PendingIntent contentIntent = PendingIntent.getActivity(intentContext, 0,
				notificationIntent, 0);

		notification.setLatestEventInfo(context.getApplicationContext(),
				userName, tickerText, contentIntent);
		notification.flags = Notification.FLAG_AUTO_CANCEL;
		notification.defaults = Notification.DEFAULT_SOUND;

		nm.notify(id, notification);
	}
}
