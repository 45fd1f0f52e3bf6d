/*
 * Shows one meet together with the packages offered for it. onCreate reads the shop id, user id
 * and shop coordinates from preferences and the meet id from the intent. initViews then shows a
 * full-screen loading dialog, binds the views and calls loadMeetInfo, which hands a JSON request
 * to PackageDetailsLoadTask on a new thread. PackageDetailsHandler is bound to this activity, and
 * meetInfo, packageInfos, packageAdapter and most views are package-private.
 */
package com.torlero.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.Display;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torlero.R;
import com.torlero.adapter.MeetPackageAdapter;
import com.torlero.entity.MeetInfoDetails;
import com.torlero.entity.PackageInfo;
import com.torlero.util.LoadingDialog;
import com.torlero.util.PreferenceUtil;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class MeetpackageDetailsActivity extends Activity {
	Context context;
	TextView nicknameView;
	TextView ageView;
	TextView nameView, streetView, integrityView, costView, timeView, descView,
			budgetView, distanceView, joinCountView, meetIdView;
	ImageView realSkillView, purposeSkillView, avatarView;
	private LinearLayout backLayout;
	RelativeLayout headerLayout;
	ListView packageList;
	private String shopId;
	private String userId;
	private String latitude, longitude;
	MeetInfoDetails meetInfo;
	List<PackageInfo> packageInfos;
	MeetPackageAdapter packageAdapter;
	LoadingDialog loadingDialog;
	private String meetId;

	private void initViews() {
		loadingDialog = LoadingDialog.create(this);
		loadingDialog.setMessage("数据加载中...");
		// Touching outside this dialog does not cancel it.
		loadingDialog.setCanceledOnTouchOutside(false);
		Display d = getWindowManager().getDefaultDisplay(); // 为获取屏幕宽、高
		Window win = loadingDialog.getWindow();
		WindowManager.LayoutParams lp = win.getAttributes();
		lp.width = d.getWidth();
		lp.height = d.getHeight();
		loadingDialog.getWindow().setAttributes(lp);
		loadingDialog.show();

		avatarView = (ImageView) findViewById(R.id.meet_details_photo_2);
		realSkillView = (ImageView) findViewById(R.id.meet_details_avatar_1);
		purposeSkillView = (ImageView) findViewById(R.id.meet_details_avatar_2);
		headerLayout = (RelativeLayout) findViewById(R.id.meet_details_header);

		// Each field is bound by the id written here, and several field names differ from their id
		// names (nicknameView reads package_details_time), so go by the id when changing what a
		// view shows.
		nameView = (TextView) findViewById(R.id.package_details_nickname);
		nicknameView = (TextView) findViewById(R.id.package_details_time);
		costView = (TextView) findViewById(R.id.package_details_way);
		streetView = (TextView) findViewById(R.id.package_details_age);
		timeView = (TextView) findViewById(R.id.package_details_distance_gap);
		ageView = (TextView) findViewById(R.id.package_details_street);
		descView = (TextView) findViewById(R.id.package_details_budget);
		joinCountView = (TextView) findViewById(R.id.package_details_join_count);
		budgetView = (TextView) findViewById(R.id.package_details_desc);
		integrityView = (TextView) findViewById(R.id.package_details_sex);
		distanceView = (TextView) findViewById(R.id.package_details_id);
		meetIdView = (TextView) findViewById(R.id.package_details_number);

		backLayout = (LinearLayout) findViewById(R.id.back);
		packageList = (ListView) findViewById(R.id.meet_details_list_packages);
		loadMeetInfo();
		// The back listener is attached after the request thread has already started.
		backLayout.setOnClickListener(new PackageDetailsCloseListener(this));
	}

	/**
	 * Only assistant_info, with assistant_id, and meet_package, with shop_id and meet_id, are put
	 * into the request.
	 */
	private void loadMeetInfo() {
		JSONObject json = new JSONObject();
		try {
			JSONObject meetObject = new JSONObject();
			JSONObject shopInfo = new JSONObject();
			JSONObject assistantObject = new JSONObject();

			meetObject.put("shop_id", shopId);
			meetObject.put("meet_id", meetId);
			shopInfo.put("longitude", longitude);
			shopInfo.put("latitude", latitude);
			assistantObject.put("assistant_id", userId);

			json.put("assistant_info", assistantObject);
			json.put("meet_package", meetObject);
			Log.e("getSingleMeetInfo========", "" + json);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		new Thread(new PackageDetailsLoadTask(MeetpackageDetailsActivity.this,
				json)).start();
	}

	Handler handler = new PackageDetailsHandler(this);

	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.meet_package_details);
		context = this;
		// All preference values and meetId must be read before initViews, which sends them in the
		// request.
		shopId = PreferenceUtil.getString(context, "shopId");
		userId = PreferenceUtil.getString(context, "userId");
		longitude = PreferenceUtil.getString(context, "shopLongitude");
		latitude = PreferenceUtil.getString(context, "shopLatitude");
		meetId = getIntent().getStringExtra("meetId");
		initViews();
	}
}
