/*
 * On an "updatePoint" broadcast, copies the static longitude and latitude held in XmppApplication
 * into RegistNextActivity. It then labels the location as chosen or not chosen.
 */
package com.torlero.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.torlero.service.XmppApplication;

class PointUpdateReceiver extends BroadcastReceiver {
	final RegistNextActivity activity;

	PointUpdateReceiver(RegistNextActivity activity) {
		this.activity=activity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		String updateAction = intent.getAction();
		if (updateAction.equals("updatePoint")) {
			activity.longitude = XmppApplication.longitude;
			activity.latitude = XmppApplication.latitude;
			Log.e("point", activity.longitude + activity.latitude);
			// Both values must be non-null for the chosen label, so a single null counts as not
			// chosen.
			if (activity.longitude != null && activity.latitude != null) {
				activity.locationText.setText("已选");
			} else {
				activity.locationText.setText("未选");
			}
		}

	}
}
