/*
 * Runs RegistActivity's UI reactions to its background tasks. These cover the verify-code button
 * countdown ticks (600) and end (700), registration success (501), and errors carrying text in obj
 * (502, 504). On success it saves the credentials in preferences and moves on to
 * RegistNextActivity.
 */
package com.torlero.activity;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.torlero.R;
import com.torlero.util.PreferenceUtil;
import com.torlero.util.ToastUtil;

class RegistHandler extends Handler {
	final RegistActivity activity;

	RegistHandler(RegistActivity activity) {
        this.activity=activity;
    }

	@Override
	public void handleMessage(Message msg) {
		int what = msg.what;
		switch (what) {
		case 600:
			// verify code countdown tick
			int second = (Integer) msg.obj;
			activity.btnGetVerifyCode.setBackgroundColor(activity.getResources()
					.getColor(R.color.gray));
			String time = String.valueOf(second);
			time += "秒后重试";
			activity.btnGetVerifyCode.setText(time);
			break;
		case 700:
			// countdown finished
			activity.btnGetVerifyCode.setEnabled(true);
			activity.btnGetVerifyCode.setBackgroundColor(activity.getResources()
					.getColor(R.color.getcode));
			activity.btnGetVerifyCode.setText("获取验证码");
			break;
		case 501:
			// register succeeded
			PreferenceUtil.putBoolean(activity.context, "registed", true);
			PreferenceUtil.putString(activity.context, "userId", activity.assistantId);
			PreferenceUtil.putString(activity.context, "password", activity.password);
			PreferenceUtil.putString(activity.context, "phoneNumber",
					activity.phoneNumber);
			ToastUtil.showWithIcon(R.drawable.f004, R.string.register_success, 2000,
					activity.context);
			Intent extraIntent = new Intent();
			extraIntent.setClass(activity.context, RegistNextActivity.class);
			// RegistNextHandler checks auditTag "1" to show the first-submission toast. CLEAR_TOP
			// plus finish keeps the registration screen out of the way when going back.
			extraIntent.putExtra("auditTag", "1");
			extraIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			activity.startActivity(extraIntent);
			activity.finish();
			break;
		case 502:
			String serverError = (String) msg.obj;
			ToastUtil.showWithIcon(activity.context, R.drawable.f011, serverError);
			break;
		case 504:
			String codeMsg = (String) msg.obj;
			ToastUtil.showWithIcon(activity.context, R.drawable.f011, codeMsg);
			break;
		default:
			break;
		}
		// The base Handler still sees every message after the switch.
		super.handleMessage(msg);
	}
}
