/*
 * Reacts to the results of a bid request for BiddingMeetActivity: what 100 means success, and what
 * 101 carries error text in obj. Both codes close the loading dialog first.
 */
package com.torlero.activity;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.torlero.R;
import com.torlero.service.XmppApplication;
import com.torlero.util.ToastUtil;

/**
 * @description 活动竞标申请handler调度
 */
class BiddingMeetHandler extends Handler{
	final BiddingMeetActivity bidActivity;
	BiddingMeetHandler(BiddingMeetActivity activity){
		bidActivity = activity;
	}
	
	@Override
	public void handleMessage(Message msg){
		switch(msg.what){
			case 100:
				bidActivity.loadingDialog.dismiss();
				ToastUtil.showWithIcon(bidActivity.context,R.drawable.f004,"竞标申请已发出");
				// Clearing the app-wide chosen package ids before moving to GetMeetActivity means
				// the next bid starts with nothing selected.
				XmppApplication.chosenPackageIds.clear();
				Intent intent = new Intent(bidActivity.context,GetMeetActivity.class);
				bidActivity.startActivity(intent);
				bidActivity.finish();
			    break;	
			case 101:
				bidActivity.loadingDialog.dismiss();
				ToastUtil.showWithIcon(bidActivity.context, R.drawable.f011,msg.obj.toString());
				break;
		}
	}
}
