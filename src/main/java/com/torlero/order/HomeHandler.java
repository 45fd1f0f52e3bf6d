/*
 * Acts on attestation replies. 100 opens package creation with setsTag "1", 300 opens package
 * management, and 200 and 101 show an error toast, 101 using the text in msg.obj. Each of these
 * cases then cancels fragment.dialog, so a dialog must have been shown before the reply arrives.
 * Other codes do nothing.
 */
package com.torlero.order;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.torlero.R;
import com.torlero.activity.CreatePackageActivity;
import com.torlero.activity.PackagePublishManageActivity;
import com.torlero.util.ToastUtil;

@SuppressWarnings("deprecation")
class HomeHandler extends Handler {
	final HomeFragment fragment;

	HomeHandler(HomeFragment homeFragment) {
		fragment = homeFragment;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 100:
			Intent intent = new Intent(fragment.context,
					CreatePackageActivity.class);
			intent.putExtra("setsTag", "1");
			fragment.startActivity(intent);
			fragment.dialog.cancel();
			break;
		case 200:
			ToastUtil.showWithIcon(fragment.context, R.drawable.toast_error,
					"您的帐号正在审核中,不能发布套餐！");
			fragment.dialog.cancel();
			break;
		case 101:
			ToastUtil.showWithIcon(fragment.context, R.drawable.toast_error,
					msg.obj.toString());
			fragment.dialog.cancel();
			break;
		case 300:
			Intent intent1 = new Intent(fragment.context,
					PackagePublishManageActivity.class);
			fragment.startActivity(intent1);
			fragment.dialog.cancel();
			break;
		}
	}
}
