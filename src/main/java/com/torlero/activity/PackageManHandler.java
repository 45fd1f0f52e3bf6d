/*
 * Acts on the attestation status reported by PackageAttestationTask. Code 100 opens
 * CreatePackageActivity and closes the current screen. Code 101 shows the server or error text as
 * a failure toast, and 200 shows a fixed failure toast and keeps the user here.
 */
package com.torlero.activity;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.torlero.R;
import com.torlero.util.ToastUtil;

class PackageManHandler extends Handler {
	 final MyInfoPackageManActivity activity;
	 PackageManHandler(MyInfoPackageManActivity myinfopackagemanactivity)
	 {
	  activity = myinfopackagemanactivity;
	 }

		@Override
		public void handleMessage(Message message) {
			 switch (message.what) {
			 case 100:
					Intent intent = new Intent(activity.context,
							CreatePackageActivity.class);
					// CreatePackageActivity receives setsTag "1" as a string extra.
					intent.putExtra("setsTag", "1");
					activity.startActivity(intent);
					activity.finish();
					break;
				case 101:
					ToastUtil.showWithIcon(activity.context,
							R.drawable.failed_toast,
							 message.obj.toString());
					break;
			 case 200:
					ToastUtil.showWithIcon(activity.context,
							R.drawable.failed_toast,
							 "您的帐号正在审核中,不能发布套餐！");
					break;
				default:
					break;
				}
		}
}
