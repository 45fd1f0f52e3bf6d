/*
 * Updates the PackagePublishMannageDetails screen. Code 100 reports the outcome of the action held
 * in pendingAction and requests the package info again. Code 101 shows an error toast, and 200
 * copies packageInfo into the count fields and text views.
 */
package com.torlero.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.torlero.R;
import com.torlero.util.ToastUtil;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * UI线程处理Handler
 */
class PackagePublishDetailsHandler extends Handler {

	final PackagePublishMannageDetails activity;

	PackagePublishDetailsHandler(PackagePublishMannageDetails activity) {
		this.activity = activity;
	}

	@Override
	@SuppressLint("HandlerLeak")
	public void handleMessage(Message msg) {
		SimpleDateFormat simpleDateFormat;
		int diffCount;
		// simpleDateFormat and diffCount are used only by case 200.
		switch (msg.what) {
		// 操作结果
		case 100:
			// pendingAction is read when the reply arrives, so it must still hold the action that
			// was sent; values other than 1, 2 or 3 show nothing.
			if (activity.pendingAction == 1) {
				ToastUtil.showWithIcon(activity.context, R.drawable.toast_ok, "套餐撤回成功");
				activity.requestPackageInfo();
			}
			if (activity.pendingAction == 2) {

				ToastUtil.showWithIcon( activity.context,R.drawable.toast_ok, "套餐发布成功");
				activity.requestPackageInfo();
				Intent intent = new Intent( activity.context,CreatePackageSuccess.class);
				activity.startActivity(intent);
			}
			if (activity.pendingAction == 3) {
				ToastUtil.showWithIcon( activity.context, R.drawable.toast_ok, "套餐修改成功");
				activity.requestPackageInfo();
			}
			break;
		// failure
		case 101:
			ToastUtil.showWithIcon( activity.context, R.drawable.toast_cry, msg.obj.toString());
			break;
		// packageInfo must be set before this message arrives; an overtime other than 1 or 2
		// leaves the header as it was.
		case 200:
			// 根据是否超时显示或隐藏头部
			if (activity.packageInfo.getOvertime() == 1) {
				activity.layoutHeader.setVisibility(View.GONE);
			} else if (activity.packageInfo.getOvertime() == 2) {
				activity.layoutHeader.setVisibility(View.VISIBLE);
			}

			// Counts are cached on the activity: a total of 10 with 4 usable gives publishedCount
			// 4 and unpublishedCount 6.
			activity.totalCount = activity.packageInfo.getPackage_total_count();
			activity.publishedCount = activity.packageInfo.getPackage_usable_count();
			activity.unpublishedCount = activity.packageInfo.getPackage_total_count()
					- activity.packageInfo.getPackage_usable_count();
			activity.usedCount = activity.packageInfo.getPackage_useed_count();

			// 日期处理
			simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
			// The create time must be a numeric millisecond timestamp. A null time keeps the
			// previous createTime.
			if (activity.packageInfo.getPackage_create_time() != null) {
				// The text is read as epoch milliseconds and shown as year-month-day hour:minute
				// in the device's default time zone.
				activity.createTime = simpleDateFormat.format(new Date(
						Long.parseLong(activity.packageInfo.getPackage_create_time())));
			}


			activity.tvName.setText(activity.packageInfo.getPackage_name());

			// The price is shown after a ￥ sign exactly as it arrives, with no reformatting.
			activity.tvPrice.setText("￥" + activity.packageInfo.getPackage_price());
			activity.tvTotalCount
					.setText(String.valueOf(activity.packageInfo.getPackage_total_count()));
			activity.tvUsableCount
					.setText(String.valueOf(activity.packageInfo.getPackage_usable_count()));
			// diffCount is the same total minus usable: the unpublished count.
			diffCount = activity.packageInfo.getPackage_total_count()
					- activity.packageInfo.getPackage_usable_count();
			activity.tvUnpublishedCount.setText(String.valueOf(diffCount));
			activity.tvUsedCount
					.setText(String.valueOf(activity.packageInfo.getPackage_useed_count()));

			// A cost time of 3 shows as 3小时, and the room type and people count combine as
			// type(count人).
			activity.tvCostTime.setText(new StringBuilder(String.valueOf(activity.packageInfo.getPackage_cost_time()))
					.append("小时").toString());
			String  peopleCount=String.valueOf(activity.packageInfo.getPackage_people_count());
			activity.tvRoomType.setText(new StringBuilder(String.valueOf(activity.packageInfo.getPackage_room_type()))
					.append("(").append(peopleCount).append("人)").toString());
			activity.tvCreateTime.setText(activity.createTime);
			// A null or empty description shows the placeholder 无.
			if (activity.packageInfo.getPackage_desc() == null
					|| activity.packageInfo.getPackage_desc().length() <= 0) {
				activity.tvDesc.setText("无");
			} else {
				activity.tvDesc.setText(activity.packageInfo.getPackage_desc());
			}

			break;
		default:
			break;
		}
	}
}
