/*
 * Handles the results of RegistNextActivity's background tasks: license upload (200/201), shop
 * avatar upload (300/301), and audit submission (100/101). Every known case dismisses waitDialog.
 * The upload cases record success as 1 and failure as 0 in their count fields. 100 saves the shop
 * data to preferences and opens MainActivity.
 */
package com.torlero.activity;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.torlero.R;
import com.torlero.util.PreferenceUtil;
import com.torlero.util.ToastUtil;

class RegistNextHandler extends Handler {
	final RegistNextActivity activity;

	RegistNextHandler(RegistNextActivity activity) {
        this.activity=activity;
    }

	@Override
	public void handleMessage(Message msg) {
		int what = msg.what;
		switch (what) {
		case 200:
			activity.waitDialog.dismiss();
			// Success sets the count to 1 and failure resets it to 0, so it reflects the latest
			// attempt rather than a running total.
			activity.licenseUploadCount = 1;
			ToastUtil.showWithIcon(activity.context, R.drawable.f004, "营业执照上传成功");
			break;
		case 201:
			activity.waitDialog.dismiss();
			activity.licenseUploadCount = 0;
			ToastUtil.showWithIcon(activity.context, R.drawable.f011, "营业执照上传失败");
			break;
		case 300:
			activity.waitDialog.dismiss();
			activity.avatarUploadCount = 1;
			ToastUtil.showWithIcon(activity.context, R.drawable.f004, "商家头像上传成功");
			break;
		case 301:
			activity.waitDialog.dismiss();
			activity.avatarUploadCount = 0;
			ToastUtil.showWithIcon(activity.context, R.drawable.f011, "商家头像上传失败");
			break;
		case 100:
			activity.waitDialog.dismiss();
			// AttestationInfoRequest filled these fields just before it sent 100.
			PreferenceUtil.putString(activity.context, "shopId", activity.shopId);
			PreferenceUtil.putString(activity.context, "shopLongitude",
					activity.shopLongitude);
			PreferenceUtil.putString(activity.context, "shopLatitude",
					activity.shopLatitude);
			PreferenceUtil.putString(activity.context, "shopName",
					activity.shopName);
			PreferenceUtil.putString(activity.context, "userHeadUrl",
					activity.userHeadUrl);
			PreferenceUtil.putString(activity.context, "userName",
					activity.userName);
			// "1" marks a first submission and "2" a resubmission. Any other tag shows no toast
			// but still continues to MainActivity.
			if (activity.auditTag.equals("1")) {
				ToastUtil.showWithIcon(activity.context, R.drawable.f004, "提交审核成功");
			}
			if (activity.auditTag.equals("2")) {
				ToastUtil.showWithIcon(activity.context, R.drawable.f004, "重新提交审核成功");
			}
			Intent toMainIntent = new Intent(activity.context, MainActivity.class);
			activity.startActivity(toMainIntent);
			activity.finish();
			break;
		case 101:
			activity.waitDialog.dismiss();
			// obj must be set for 101, and AttestationInfoRequest sets it on every 101 it sends.
			String errorMsg = msg.obj.toString();
			ToastUtil.showWithIcon(activity.context, R.drawable.f011, errorMsg);
			break;
		default:
			break;
		}
	}
}
