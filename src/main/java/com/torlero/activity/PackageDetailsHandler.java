/*
 * Fills MeetpackageDetailsActivity's views on the handler thread. Code 100 reads
 * activity.meetInfo, which PackageDetailsLoadTask set before posting, and fills the package list,
 * skill icons, header, organiser details, time, cost, counts and distance. It then posts 300 to
 * activity.handler so the loading dialog is dismissed in a later message. Code 101 dismisses the
 * dialog and shows the message text as a failure toast.
 */
package com.torlero.activity;

import android.os.Handler;
import android.os.Message;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.torlero.R;
import com.torlero.adapter.MeetPackageAdapter;
import com.torlero.service.XmppApplication;
import com.torlero.util.ApiUrls;
import com.torlero.util.ToastUtil;

import java.text.SimpleDateFormat;
import java.util.Date;

class PackageDetailsHandler extends Handler {
	 final MeetpackageDetailsActivity activity;
	 PackageDetailsHandler(MeetpackageDetailsActivity meetpackagedetailsactivity)
	 {
	  activity = meetpackagedetailsactivity;
	 }

		@Override
		public void handleMessage(Message message) {
			switch (message.what) {
			case 100:
				activity.packageInfos = activity.meetInfo.getPackage_infos();
				// Without package_infos the list keeps its current adapter.
				if (activity.packageInfos != null) {
					activity.packageAdapter = new MeetPackageAdapter(activity.context,
							activity.packageInfos);
					activity.packageList.setAdapter(activity.packageAdapter);
				}
				SimpleDateFormat formatter=new SimpleDateFormat("yyyy-MM-dd HH:mm");
				

				// The icons only ever switch to the dire_06_hong drawable and are never switched
				// back. After the loop, each icon shows whether any skill had a positive purpose
				// count or a positive real count.
				for (int i = 0; i < activity.meetInfo.getPurpose_skills().size(); i++) {
					if (activity.meetInfo.getPurpose_skills().get(i).getPurpose_count() > 0) {
						activity.purposeSkillView.setImageResource(R.drawable.dire_06_hong);
					}
					if (activity.meetInfo.getPurpose_skills().get(i).getReal_count() > 0) {
						activity.realSkillView.setImageResource(R.drawable.dire_06_hong);
					}
				}
				activity.streetView.setText( activity.meetInfo.getMeet_street());
				activity.ageView.setText( activity.meetInfo.getUser_info().getUser_age()+"");
				// Only sex values 1 and 2 change the header background. Other values keep the
				// layout's default.
				if (activity.meetInfo.getUser_info().getUser_sex() == 1) {
					activity.headerLayout
							.setBackgroundResource(R.drawable.man_meet_bg);	
				}
				if (activity.meetInfo.getUser_info().getUser_sex() == 2) {
					activity.headerLayout
							.setBackgroundResource(R.drawable.woman_meet_bg);
				}
				// Integrity shows as success/total. For example, 7 successes out of 9 display as
				// "7/9".
				if(activity.meetInfo.getUser_info().getUser_integrity()!=null){
				activity.integrityView.setText(
						activity.meetInfo.getUser_info().getUser_integrity().getSuccess()+"/"+
						activity.meetInfo.getUser_info().getUser_integrity().getTotal());
				}
				// Cost modes 1, 2 and 3 each set a fixed label. Any other value leaves costView's
				// text unchanged.
				if (activity.meetInfo.getMeet_cost() == 1) {
					activity.costView.setText("聚会.我买单");						
				}
				else if (activity.meetInfo.getMeet_cost() == 2) {
					activity.costView.setText("聚会.AA");
				}else if (activity.meetInfo.getMeet_cost() == 3) {
					activity.costView.setText("聚会.你请客");
				}
				// For example, 3 joined of a 5-person meet displays as "(3/5)".
				activity.joinCountView.setText( "("+activity.meetInfo.getJoin_count()+"/"+ activity.meetInfo.getMeet_num()+")");
				
				// avatars_url is a relative path appended to resourceUrl, and displayImage loads
				// it into avatarView using the application's shared display options.
				String headUrl = ApiUrls.resourceUrl
						+ activity.meetInfo.getUser_info().getAvatars_url();
				ImageLoader.getInstance().displayImage(headUrl,
						activity.avatarView,
						XmppApplication.displayOptions);
				
				activity.nicknameView.setText(activity.meetInfo.getUser_info().getUser_nickname()+"");
				
				// meet_time arrives as a string of epoch milliseconds and is parsed to a long
				// before formatting.
				String time=formatter.format(new Date(Long.parseLong(activity.meetInfo.getMeet_time())));
				activity.timeView.setText(time);
				activity.descView.setText( activity.meetInfo.getMeet_desc());
				activity.nameView.setText(activity.meetInfo.getMeet_name()); 
				activity.budgetView.setText(activity.meetInfo.getMeet_budget()+"");
				// distances of at least one kilometre are shown in km with one decimal
				if(activity.meetInfo.getDistance()/1000>0){
				 activity.distanceView.setText(String.format("%.1f",activity.meetInfo.getDistance()/1000D)+"km"); 
				}else{
				 activity.distanceView.setText(activity.meetInfo.getDistance()+"m"); 
				}
				activity.meetIdView.setText("约局ID:" + activity.meetInfo.getMeet_id());
				// The dismissal is sent as a separate message, so the dialog closes only after
				// this whole branch has run.
				Message message1=new Message();
				message1.what=300;
				activity.handler.sendMessage(message1);
				break;
			
			case 101:
				activity.loadingDialog.dismiss();
				ToastUtil.showWithIcon(activity.context,
						R.drawable.failed_toast, message.obj.toString());
					break;
			case 300:
				activity.loadingDialog.dismiss();
				break;
			default:
				break;
			}
	}
}
