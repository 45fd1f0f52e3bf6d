/*
 * Shows one package, picked from a list passed in the intent, as a detail card with its times,
 * price, room and per-state counts. onCreate reads the "packageInfos" list and the "packageNumber"
 * index, initViews finds every view, and bindPackageInfo fills them from that one entry. A click
 * listener on the background layout hands taps to PackageDetailsCloseListener2.
 */
package com.torlero.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torlero.R;
import com.torlero.entity.PackageInfo;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class PackageDepotPackageDetails extends Activity {

	private TextView nameText;
	private TextView priceText;
	private TextView totalCountText;
	private TextView createTimeText;
	private TextView costTimeText;
	private TextView roomTypeText;
	private LinearLayout detailLayout;
	private LinearLayout overtimeLayout;
	private LinearLayout timeoutLayout;
	private TextView descText;
	private String createTime;
	private String signTime;
	private String endTime;
	private TextView signTimeText;
	private TextView unpublishedCountText;
	private TextView publishedCountText;
	private TextView unrobbedCountText;
	private TextView robbedCountText;
	private TextView consumedCountText;
	private TextView unconsumedCountText;
	private TextView cancelledCountText;
	private TextView overtimeCountText;
	private TextView endTimeText;
	private List<PackageInfo> packageInfos;
	/**
	 * An index into packageInfos, parsed from a string extra; it must lie within the list's range.
	 */
	private int packageIndex;
	/**
	 * 1 hides the cost layout, 2 hides the available-time layout, and any other value hides
	 * neither.
	 */
	private int overtimeType;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		requestWindowFeature(Window.FEATURE_NO_TITLE);

		setContentView(R.layout.activity_package_depot_package_details);

		// This empty list is replaced at once by the extra; if "packageInfos" is missing,
		// getSerializableExtra returns null and packageInfos ends up null.
		packageInfos = new ArrayList<PackageInfo>();
		Intent intent = getIntent();
		packageInfos = (List<PackageInfo>) intent
				.getSerializableExtra("packageInfos");
		// The index arrives as a String extra, and a missing or non-numeric value makes parseInt
		// throw NumberFormatException. For "2", the third entry is shown.
		packageIndex = Integer.parseInt(intent.getStringExtra("packageNumber"));

		initViews();

	}

	@SuppressLint("SimpleDateFormat")
	private void initViews() {
		nameText = (TextView) findViewById(R.id.package_depot_details_old_package_name);
		priceText = (TextView) findViewById(R.id.package_depot_details_old_package_price);
		totalCountText = (TextView) findViewById(R.id.package_depot_details_total_count_text);
		createTimeText = (TextView) findViewById(R.id.package_depot_details_create_time_text);
		costTimeText = (TextView) findViewById(R.id.package_depot_details_service_time_text);
		roomTypeText = (TextView) findViewById(R.id.package_depot_details_type_and_room_text);
		detailLayout = (LinearLayout) findViewById(R.id.package_depot_detail_background_layout);
		overtimeLayout = (LinearLayout) findViewById(R.id.old_package_cost_layout);
		timeoutLayout = (LinearLayout) findViewById(R.id.old_package_available_time_layout);
		descText = (TextView) findViewById(R.id.package_depot_details_desc_text);
		signTimeText = (TextView) findViewById(R.id.package_depot_details_make_time_text);
		unpublishedCountText = (TextView) findViewById(R.id.unpublished_count_text);
		publishedCountText = (TextView) findViewById(R.id.published_count_text);
		unrobbedCountText = (TextView) findViewById(R.id.unrobbed_count_text);
		robbedCountText = (TextView) findViewById(R.id.robbed_count_text);
		consumedCountText = (TextView) findViewById(R.id.consumed_count_text);
		unconsumedCountText = (TextView) findViewById(R.id.unconsumed_count_text);
		cancelledCountText = (TextView) findViewById(R.id.cancelled_count_text);
		overtimeCountText = (TextView) findViewById(R.id.overtime_count_text);
		endTimeText = (TextView) findViewById(R.id.package_depot_details_end_time_text);
		// Runs only after every view is found, because it writes into them.
		bindPackageInfo();
	}

	private void bindPackageInfo() {

		overtimeType = packageInfos.get(packageIndex).getOvertime();

		if (overtimeType == 1) {
			overtimeLayout.setVisibility(View.GONE);
		} else if (overtimeType == 2) {
			timeoutLayout.setVisibility(View.GONE);
		}

		// Each time is a string of epoch milliseconds, parsed with Long.parseLong and shown as
		// year-month-day hour:minute in the device's time zone. A non-numeric string throws. A
		// null time skips formatting and leaves its field null, and a TextView given null shows
		// empty text.
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm");
		if (packageInfos.get(packageIndex).getPackage_create_time() != null) {
			createTime = format.format(new Date(Long.parseLong(packageInfos
					.get(packageIndex).getPackage_create_time())));
		}
		if (packageInfos.get(packageIndex).getPackage_sign_time() != null) {
			signTime = format.format(new Date(Long.parseLong(packageInfos.get(
					packageIndex).getPackage_sign_time())));
		}

		if (packageInfos.get(packageIndex).getPackage_end_time() != null) {
			endTime = format.format(new Date(Long.parseLong(packageInfos.get(
					packageIndex).getPackage_end_time())));
		}

		signTimeText.setText(signTime);
		createTimeText.setText(createTime);
		endTimeText.setText(endTime);

		nameText.setText(packageInfos.get(packageIndex).getPackage_name());
		// The price follows a "￥" sign as returned, so 88 shows as "￥88".
		priceText.setText("￥" + packageInfos.get(packageIndex).getPackage_price());
		totalCountText.setText(""
				+ packageInfos.get(packageIndex).getPackage_total_count());
		// "小时" is appended to the cost time, so 3 shows as "3小时".
		costTimeText.setText(""
				+ packageInfos.get(packageIndex).getPackage_cost_time() + "小时");
		String packagePeopleCount = ""
				+ packageInfos.get(packageIndex).getPackage_people_count();

		// The room type is followed by the people count in brackets; room type "small" with 6
		// gives "small(6人)".
		roomTypeText.setText(packageInfos.get(packageIndex)
				.getPackage_room_type()
				+ "("
				+ packagePeopleCount + "人)");
		// A null or empty description shows "无" instead.
		if (packageInfos.get(packageIndex).getPackage_desc() != null
				&& packageInfos.get(packageIndex).getPackage_desc().length() > 0) {
			descText.setText(packageInfos.get(packageIndex).getPackage_desc());
		} else {
			descText.setText("无");
		}
		// Prefixing "" turns each count into a String, so setText takes its text overload rather
		// than the int overload, which Android reads as a resource id. getPackage_count_info()
		// must not be null here.
		unpublishedCountText
				.setText(""
						+ packageInfos.get(packageIndex).getPackage_count_info()
								.getUn_pulish_count());
		publishedCountText
				.setText(""
						+ packageInfos
								.get(packageIndex).getPackage_count_info()
								.getPublish_count());
		unrobbedCountText
				.setText(""
						+ packageInfos
								.get(packageIndex).getPackage_count_info()
								.getUn_rob_count());
		robbedCountText
				.setText(""
						+ packageInfos
								.get(packageIndex).getPackage_count_info()
								.getRob_count());
		consumedCountText
				.setText(""
						+ packageInfos
								.get(packageIndex).getPackage_count_info()
								.getConsume_count());
		unconsumedCountText
				.setText(""
						+ packageInfos
								.get(packageIndex).getPackage_count_info()
								.getUn_consume_count());

		// String.valueOf gives the same text as the "" + form used for the other counts.
		cancelledCountText
				.setText(String.valueOf(packageInfos
						.get(packageIndex).getPackage_count_info()
						.getCancel_count()));
		overtimeCountText
				.setText(""
						+ packageInfos
								.get(packageIndex).getPackage_count_info()
								.getOvertime_count());

		detailLayout.setOnClickListener(new PackageDetailsCloseListener2(this));
	}
}
