/*
 * Main-thread handler for the meet details screen. 100 shows the meet only if the task stored one
 * in meetInfo. 101 closes the loading dialog and shows msg.obj, which must be non-null.
 */
package com.torlero.activity;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;

import com.torlero.R;
import com.torlero.util.ToastUtil;

class MeetDetailsHandler extends Handler {
	
	final MeetDetailsActivity activity;
	
	MeetDetailsHandler(MeetDetailsActivity activity) {
		super();
		this.activity = activity;
	}
	
	@SuppressLint("HandlerLeak")
	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 100:// 获取数据成功
			if (activity.meetInfo != null)
				activity.showMeetInfo();
			break;
		case 101:// 获取数据失败
			activity.loadingDialog.dismiss();
			ToastUtil.showWithIcon(activity.context,R.drawable.black_infomation_icon,msg.obj.toString());
			break;
		default:
			break;
		}
	}
}
