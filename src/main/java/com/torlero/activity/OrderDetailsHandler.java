/*
 * Updates OrderDetailsActivity's views from messages sent by its background tasks. Code 100 reads
 * orderInfoDetails, which OrderDetailsLoadTask filled in before posting. It fills the detail
 * fields, picks the status label and the two buttons from orders_status, and then requests the
 * comments. Code 700 later renders activity.comments. Code 101 shows a failure toast, and 200
 * opens BuyOrderActivity. Codes 300 to 600 show a success toast, store an orderTag preference and
 * close the screen.
 */
package com.torlero.activity;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.torlero.R;
import com.torlero.adapter.OrderCommentAdapter;
import com.torlero.util.PreferenceUtil;
import com.torlero.util.ToastUtil;

import java.text.SimpleDateFormat;
import java.util.Date;

class OrderDetailsHandler extends Handler {
	final OrderDetailsActivity activity;
	OrderDetailsHandler(OrderDetailsActivity orderdetailsactivity)
	{
	 activity = orderdetailsactivity;
	}
	@Override
	public void handleMessage(Message message) {
			switch (message.what) {
			case 100:
				// If orderInfoDetails is null, nothing is filled in and the loading dialog stays
				// open, because the dismiss call sits inside this branch.
				if (activity.orderInfoDetails != null) {
					// buy_phone is kept as given (a leading zero, a plus sign, dashes or spaces
					// included) for the dialler.
					activity.phone=activity.orderInfoDetails.getBuy_phone();
					activity.orderStatus = activity.orderInfoDetails.getOrders_status();
					// The numeric user id is turned into a string by concatenating it with "".
					activity.friendId = activity.orderInfoDetails.getUser_info().getUser_id()
							+ "";
					activity.friendNickName = activity.orderInfoDetails.getUser_info()
							.getUser_nickname();
					activity.friendHeadUrl = activity.orderInfoDetails.getUser_info()
							.getAvatars_url();
					// Both timestamps are treated as epoch milliseconds. Each is turned to text,
					// parsed back with Long.parseLong, and shown as year-month-day hour:minute in
					// the device's default time zone.
					SimpleDateFormat formatter=new SimpleDateFormat("yyyy-MM-dd HH:mm");
					String timeOne=activity.orderInfoDetails.getPackage_info().getPackage_sign_time()+"";
					String time=formatter.format(new Date(Long.parseLong(timeOne)));
					
					String timeTwo=activity.orderInfoDetails.getOrders_time()+"";
					String timeStr=formatter.format(new Date(Long.parseLong(timeTwo)));
					
					activity.orderNumberText.setText(activity.orderInfoDetails.getOrders_code());
					activity.verifyCodeText.setText(activity.orderInfoDetails.getOrders_verify_code());
					activity.placedTimeText.setText(timeStr);
					// Appending "" turns a null name or phone into the literal text "null" instead
					// of leaving the field empty.
					activity.buyerNameText.setText(activity.orderInfoDetails.getBuy_name() + "");
					activity.buyerPhoneText.setText(activity.orderInfoDetails.getBuy_phone() + "");
					activity.packageNameText.setText(activity.orderInfoDetails
							.getPackage_info().getPackage_name());		
					activity.packagePriceText.setText(activity.orderInfoDetails.getPackage_info()
							.getPackage_price() + "元");
					activity.consumeTimeText.setText(time);
					activity.roomTypeText.setText(activity.orderInfoDetails
							.getPackage_info().getPackage_room_type());
					activity.singingHoursText.setText(activity.orderInfoDetails
							.getPackage_info().getPackage_cost_time() + "小时");
					activity.packageDescText.setText(activity.orderInfoDetails.getPackage_info()
							.getPackage_desc());
					activity.shopNameText.setText(activity.orderInfoDetails.getShop_info()
							.getShop_name() + ""); 
					activity.shopPhoneText.setText(activity.orderInfoDetails.getShop_info()
							.getShop_phone() + "");
					activity.shopAddressText.setText(activity.orderInfoDetails.getShop_info()
							.getShop_address() + "");

					// Statuses 1, 3 and 4 offer two actions. Statuses 2, 5, 6 and 8 offer only the
					// primary one. Any other status, such as 7, leaves both buttons as the layout
					// set them.
					if (activity.orderStatus == 1 || activity.orderStatus == 3
							|| activity.orderStatus == 4) {
						activity.primaryButton.setVisibility(View.VISIBLE);
						activity.secondaryButton.setVisibility(View.VISIBLE);
					} else if (activity.orderStatus == 5 || activity.orderStatus == 6
							|| activity.orderStatus == 8||activity.orderStatus==2) {
						activity.primaryButton.setVisibility(View.VISIBLE);
						activity.secondaryButton.setVisibility(View.GONE);
					}
					// The comment section appears only for finished states (5, 6 and 8). Status 2
					// hides it even though its label is set below.
					if (activity.orderStatus == 5 || activity.orderStatus == 6
							|| activity.orderStatus == 8) {
						activity.commentLayout.setVisibility(View.VISIBLE);
					} else {
						activity.commentLayout.setVisibility(View.GONE);
					}
					// These checks are independent ifs, so at most one matches. Each sets the
					// label and captions for the visibility chosen above.
					if (activity.orderStatus == 1) {
						activity.statusText.setText("未买单");
						activity.primaryButton.setText("申请取消");
						activity.secondaryButton.setText("买单");
					}
					if (activity.orderStatus == 2) {
						activity.statusText.setText("未好评");
						activity.primaryButton.setText("联系买家");
						// The contact image is hidden for statuses 2, 4, 5, 6 and 8 and left as
						// laid out for 1 and 3.
						activity.contactImage.setVisibility(View.GONE);
						
					}
					if (activity.orderStatus == 3) {
						activity.statusText.setText("申请取消中(用户)");
						activity.primaryButton.setText("确认取消");
						activity.secondaryButton.setText("拒绝取消");
					}
					if (activity.orderStatus == 4) {
						activity.statusText.setText("申请取消中(商家)");
						activity.primaryButton.setText("联系买家");
						activity.secondaryButton.setText("撤销取消");
						activity.contactImage.setVisibility(View.GONE);
					}
					if (activity.orderStatus == 5) {
						activity.statusText.setText("已完成");
						activity.primaryButton.setText("联系买家");
						activity.contactImage.setVisibility(View.GONE);
					}
					if (activity.orderStatus == 6) {
						activity.statusText.setText("已取消");
						activity.primaryButton.setText("联系买家");
						activity.contactImage.setVisibility(View.GONE);
					}
					if (activity.orderStatus == 8) {
						activity.statusText.setText("已过期");
						activity.primaryButton.setText("联系买家");
						activity.contactImage.setVisibility(View.GONE);
					}
					// Comments are requested only after the details are filled in, and the dialog
					// is dismissed right after that request. Code 700 handles the comment list.
					activity.payTypeText.setText(activity.orderInfoDetails.getPay_type());
					activity.loadComments(activity.buildCommentListJson(),
							activity.commentUrl);
					activity.loadingDialog.dismiss();
				}
				break;
			case 101:
				// message.obj must not be null here because toString is called on it. Every 101
				// sent by OrderDetailsLoadTask carries a string.
				ToastUtil.showWithIcon(activity.context,
						R.drawable.failed_toast, message.obj.toString());
				activity.loadingDialog.dismiss();
				break;
			case 200:
				ToastUtil.showWithIcon(activity.context,
						R.drawable.success_toast, "购买成功！");
				Intent intent = new Intent(activity.context,
						BuyOrderActivity.class);
				// The details screen is not finished here, so it stays on the back stack under
				// BuyOrderActivity.
				activity.startActivity(intent);
				break;
			case 300:
				ToastUtil.showWithIcon(activity.context,
						R.drawable.success_toast, "订单取消申请已发送给用户！");
				// After a cancel request the tag becomes "1". Confirming, rejecting or revoking a
				// cancel (400, 500, 600) sets "3".
				PreferenceUtil.putString(activity.context, "orderTag", "1");
				activity.finish();
				break;
			case 400:
				ToastUtil.showWithIcon(activity.context,
						R.drawable.success_toast, "确认取消订单成功！");
				PreferenceUtil.putString(activity.context, "orderTag", "3");
				activity.finish();
				break;
			case 500:
				ToastUtil.showWithIcon(activity.context,
						R.drawable.success_toast, "拒绝取消订单成功！");
				PreferenceUtil.putString(activity.context, "orderTag", "3");
				activity.finish();
				break;
			case 600:
				ToastUtil.showWithIcon(activity.context,
						R.drawable.success_toast, "撤销取消订单成功！");
				PreferenceUtil.putString(activity.context, "orderTag", "3");
				activity.finish();
				break;
			case 700:
				// A null comment list changes nothing, and an empty list shows the placeholder
				// text. Otherwise the first comment's time is shown in commentEmptyText and every
				// comment goes into the list.
				if(activity.comments!=null){
					if(activity.comments.size()>0){
						SimpleDateFormat formatter=new SimpleDateFormat("yyyy-MM-dd HH:mm");
						// getComment_time is passed straight to Date as epoch milliseconds, with
						// no string parse as in case 100.
						String time=formatter.format(new Date(activity.comments.get(0).getComment_time()));
						activity.commentEmptyText.setText(time);
						OrderCommentAdapter commentAdapter=new OrderCommentAdapter(activity.context, activity.comments);
						activity.commentListView.setAdapter(commentAdapter);
					}else{
						activity.commentEmptyText.setText("无");
					}
				}
				break;
			default:
				break;
			}
	}
}
