/*
 * Shows one meet's details to a shop assistant and lets them chat with its creator, bid on it,
 * report it or open its member list. onCreate reads the shop status, user id and assistant type
 * from preferences, then calls initViews. initViews shows a full-screen loading dialog, reads the
 * meet id and coordinates from the intent and starts loadData on a background thread, and only
 * then looks up the views. showMeetInfo fills the views from meetInfo and dismisses the dialog, so
 * meetInfo must be set before it runs. It also sets distanceGap, friendId and nickName, which
 * onClick reads when the chat or bidding button is pressed.
 */
package com.torlero.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.torlero.R;
import com.torlero.adapter.SkillAdapter;
import com.torlero.entity.MeetInfoDetails;
import com.torlero.entity.PurposeSkills;
import com.torlero.service.XmppApplication;
import com.torlero.util.ActionSheetDialog;
import com.torlero.util.ApiUrls;
import com.torlero.util.LoadingDialog;
import com.torlero.util.PreferenceUtil;
import com.torlero.util.ThemeColor;
import com.torlero.util.ToastUtil;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class MeetDetailsActivity extends Activity implements View.OnClickListener {
	/**
	 * 约局名称，约局发起人头像及昵称，性别，年龄，约局费用方式，约局发起时间，约局地点
	 * ，约局距离范围限制，约局距离发起定位距离，约局预算，约局人数，约局参加人数，备注，约局id
	 */
	Context context;
	private LinearLayout backLayout;
	private TextView meetNameView, nicknameView, sexView, ageView, costView,
			distanceView, streetView, timeView, numberView, descView,
			meetIdView, joinCountView, budgetView;
	private ImageView avatarView, reportImage;
	private ListView skillsList;
	private GridView packageGrid;
	/** 聊天, 竞标按钮 */
	private Button chatButton, biddingButton;
	/**
	 * Taken from the intent extra "meetId"; it is sent in the request and passed on to
	 * BiddingMeetActivity and MeetMemberActivity.
	 */
	String meetId;
	private String meetLatitude, meetLongitude;
	/**
	 * Read from preferences in onCreate; in onClick, 1 opens the chat, 2 shows a no-permission
	 * toast, and any other value does nothing.
	 */
	private int assistantType;
	private String shopId;
	/**
	 * Only the value "3" lets the chat and bidding buttons act; it must be non-null when either
	 * button is clicked, since equals is called on it.
	 */
	private String shopStatus;
	/**
	 * Package-private and read by showMeetInfo and onClick; it must be non-null before either of
	 * them uses it.
	 */
	MeetInfoDetails meetInfo;
	private List<PurposeSkills> purposeSkills;
	private String assistantId;
	private String friendId;
	private String nickName;
	private String avatarUrl;
	LoadingDialog loadingDialog;
	/**
	 * Meet distance minus the meet radius: 3500 − 3000 = 500 > 0, so bidding shows the warning
	 * dialog; 2800 − 3000 = −200 goes straight to BiddingMeetActivity. It stays 0 until
	 * showMeetInfo runs, which also skips the warning.
	 */
	private int distanceGap;

	private void initViews() {
		loadingDialog = LoadingDialog.create(this);
		loadingDialog.setMessage("玩命加载中...");
		loadingDialog.setCanceledOnTouchOutside(true);
		// The dialog window is stretched to the display's full width and height; touching outside
		// it cancels it.
		Display d = getWindowManager().getDefaultDisplay(); // 为获取屏幕宽、高
		Window win = loadingDialog.getWindow();
		WindowManager.LayoutParams lp = win.getAttributes();
		lp.width = d.getWidth();
		lp.height = d.getHeight();
		loadingDialog.getWindow().setAttributes(lp);

		loadingDialog.show();
		// Sent as the top-level shop_id of the request.
		shopId = PreferenceUtil.getString(context, "shopId");

		Intent intent = getIntent();
		// If there is no intent, the three fields stay null, and JSONObject.put with a null value
		// leaves those keys out of the request.
		if (intent != null) {
			meetLatitude = intent.getStringExtra("meetLatitude");
			meetLongitude = intent.getStringExtra("meetLongitude");
			meetId = intent.getStringExtra("meetId");
		}
		loadData();

		backLayout = (LinearLayout) findViewById(R.id.back);
		meetNameView = (TextView) findViewById(R.id.meetname);
		avatarView = (ImageView) findViewById(R.id.meet_details_avatar);
		nicknameView = (TextView) findViewById(R.id.meet_details_nickname);
		sexView = (TextView) findViewById(R.id.meet_details_sex);
		ageView = (TextView) findViewById(R.id.meet_details_age);
		costView = (TextView) findViewById(R.id.meet_details_way);
		distanceView = (TextView) findViewById(R.id.meet_details_distance_gap);
		streetView = (TextView) findViewById(R.id.meet_details_street);
		timeView = (TextView) findViewById(R.id.meet_details_time);
		joinCountView = (TextView) findViewById(R.id.meet_details_join_count);
		descView = (TextView) findViewById(R.id.meet_details_desc);
		meetIdView = (TextView) findViewById(R.id.meet_details_id);
		chatButton = (Button) findViewById(R.id.meet_details_chat);

		biddingButton = (Button) findViewById(R.id.meet_details_bidding);
		reportImage = (ImageView) findViewById(R.id.meet_details_report);
		numberView = (TextView) findViewById(R.id.meet_details_number);
		packageGrid = (GridView) findViewById(R.id.meet_grid_packages);
		skillsList = (ListView) findViewById(R.id.meet_list_skills);
		budgetView = (TextView) findViewById(R.id.meet_details_budget);

		// 返回按钮的监听器
		backLayout.setOnClickListener(this);
		// 聊天按钮的监听器
		chatButton.setOnClickListener(this);
		// 竞标按钮的监听器
		biddingButton.setOnClickListener(this);

		reportImage.setOnClickListener(this);
		// 参加人数: the meet's members
		joinCountView.setOnClickListener(this);
	}

	/**
	 * Builds the request body: meet_info with the meet coordinates and id, shop_info with the same
	 * meet coordinates, assistant_info with the assistant id, and a top-level shop_id. On
	 * JSONException the stack trace is printed and the partly filled object is returned.
	 */
	final JSONObject buildRequestJson() {
		JSONObject json = new JSONObject();
		try {
			JSONObject meetInfoJson = new JSONObject();
			JSONObject assistantInfoJson = new JSONObject();
			JSONObject shopInfoJson = new JSONObject();

			meetInfoJson.put("meet_longitude", meetLongitude);
			meetInfoJson.put("meet_latitude", meetLatitude);
			meetInfoJson.put("meet_id", meetId);

			shopInfoJson.put("shop_latitude", meetLatitude);
			shopInfoJson.put("shop_longitude", meetLongitude);

			assistantInfoJson.put("assistant_id", assistantId);

			json.put("assistant_info", assistantInfoJson);
			json.put("meet_info", meetInfoJson);
			json.put("shop_id", shopId);
			json.put("shop_info", shopInfoJson);
			Log.e("getMeets", "json" + json);
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
		return json;
	}

	private void loadData() {
		// Each call runs a new MeetDetailsTask on a plain thread; nothing here keeps or cancels
		// that thread.
		new Thread(new MeetDetailsTask(this)).start();
	}

	/**
	 * Created when the activity is constructed and bound to this instance.
	 */
	Handler handler = new MeetDetailsHandler(this);

	final void showMeetInfo() {
		// Both values are in metres; see distanceGap for how onClick uses the result.
		distanceGap = meetInfo.getDistance() - meetInfo.getMeet_r();

		// 约局需要的技能项目
		purposeSkills = meetInfo.getPurpose_skills();
		// 展示技能列表
		if (purposeSkills != null) {
			SkillAdapter adapter = new SkillAdapter(context, purposeSkills);
			skillsList.setAdapter(adapter);
		}

		// Appending "" turns the numeric user id into the string passed as FRIENDID to
		// ChatActivity.
		friendId = meetInfo.getUser_info().getUser_id() + "";

		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
		// meet_time must be a string of epoch milliseconds; parseLong throws NumberFormatException
		// for null or non-numeric text, and the rest of this method, including dismissing the
		// dialog, does not run.
		Date recordTime = new Date(
				Long.parseLong(meetInfo.getMeet_time()));
		String time_season = sdf.format(recordTime);

		timeView.setText(time_season);

		meetNameView.setText(meetInfo.getMeet_name());

		// The server gives a relative path that is prefixed with resourceUrl here; the chat intent
		// passes the relative path without the prefix.
		avatarUrl = ApiUrls.resourceUrl
				+ meetInfo.getUser_info().getAvatars_url();
		
		// 设置约局发起人的头像
		ImageLoader.getInstance().displayImage(avatarUrl, avatarView,
				XmppApplication.displayOptions);

		nickName = meetInfo.getUser_info().getUser_nickname();
		nicknameView.setText(nickName);

		// A budget of 0 or less shows 待定; 150 shows "￥150".
		if(meetInfo.getMeet_budget()<=0) {
			budgetView.setText("待定");
		} else {
			budgetView.setText("￥" + meetInfo.getMeet_budget());
		}

		// Sex 1 and 2 are mapped; any other value leaves the layout's own text in place.
		if (meetInfo.getUser_info().getUser_sex() == 1) {
			sexView.setText("男");
		}
		if (meetInfo.getUser_info().getUser_sex() == 2) {
			sexView.setText("女");
		}
		ageView.setText(meetInfo.getUser_info().getUser_age() + "");
		// Cost codes 1, 2 and 3 each get a label; other codes leave the view unchanged.
		if (meetInfo.getMeet_cost() == 1) {
			costView.setText("聚会.我请客");
		}
		if (meetInfo.getMeet_cost() == 2) {
			costView.setText("聚会.AA");
		}
		if (meetInfo.getMeet_cost() == 3) {
			costView.setText("聚会.你买单");
		}
		// Integer division picks the unit: a radius of 2500 gives 2 and shows "2km范围内", while 800
		// gives 0 and shows "800m范围内". A null street leaves the view unchanged.
		if ((meetInfo.getMeet_r() / 1000) > 0) {
			if (meetInfo.getMeet_street() != null) {
				streetView.setText(meetInfo.getMeet_street() + "("
						+ (meetInfo.getMeet_r() / 1000) + "km" + "范围内)");
			}
		} else {
			if (meetInfo.getMeet_street() != null) {
				streetView.setText(meetInfo.getMeet_street() + "("
						+ meetInfo.getMeet_r() + "m" + "范围内)");
			}
		}
		// 约局的距离
		if ((meetInfo.getDistance() / 1000) > 0) {
			// The same truncation applies: 1999 shows "1km" and 999 shows "999m".
			distanceView.setText((meetInfo.getDistance() / 1000) + "km");
		} else {
			distanceView.setText(meetInfo.getDistance() + "m");
		}
		numberView.setText("(" + meetInfo.getMeet_num() + "人)");

		// A null description shows 无.
		if (meetInfo.getMeet_desc() == null) {
			descView.setText("无");
		} else {
			descView.setText(meetInfo.getMeet_desc());
		}

		meetIdView.setText("约局ID:" + meetInfo.getMeet_id());
		joinCountView.setText(meetInfo.getJoin_count() + "人");

		// The dialog is only dismissed here, after every field has been filled.
		loadingDialog.dismiss();

	}

	/**
	 * 显示举报按钮的dialog
	 */
	private void showReportDialog() {
		// A one-item action sheet whose 举报 entry is handled by ReportClickCallback, which is given
		// this activity.
		ActionSheetDialog dialog = new ActionSheetDialog(context);
		dialog.build().setCancelable(true).setCanceledOnTouchOutside(true)
				.addItem("举报", ThemeColor.Blue,
						new ReportClickCallback(this))
				.show();
	}

	/**
	 * 点击竞标时加载的AlertDialog
	 * */
	private void showBiddingWarning() {
		// Shown only when distanceGap is above 0; continuing is handled by
		// BiddingDialogClickListener and giving up by EmptyDialogClickListener.
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setTitle("提示:");
		builder.setMessage("您的店未被列入该约局的考虑范围,失标机率较大!还继续竞标吗?");

		builder.setPositiveButton("继续竞标", new BiddingDialogClickListener(this));
		builder.setNegativeButton("放弃竞标", new EmptyDialogClickListener(this));

		builder.create().show();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			onBackPressed();
			break;
		case R.id.meet_details_chat:
			if (shopStatus.equals("3")) {
				if (assistantType == 1) {
					Intent intent = new Intent();
					intent.setClass(context, ChatActivity.class);
					intent.putExtra("FRIENDID", friendId);
					intent.putExtra("friendNickName", nickName);
					// The relative avatar path is passed, not the full avatarUrl.
					intent.putExtra("friendHeadUrl", meetInfo.getUser_info().getAvatars_url());
					startActivity(intent);
				} else if (assistantType == 2) {
					ToastUtil.showWithIcon(context, R.drawable.myskill_off,
							"您没有聊天权限！");
				}
			} else {
				ToastUtil.showWithIcon(context, R.drawable.personrz_dot,
						"您暂未通过审核,不能聊天！");
			}
			break;
		case R.id.meet_details_bidding:
			if (shopStatus.equals("3")) {
				if (distanceGap > 0) {
					showBiddingWarning();
				} else {
					Intent intent = new Intent(context,
							BiddingMeetActivity.class);
					intent.putExtra("meetId", meetId);
					// The package count is passed as the string "0", not as an int.
					intent.putExtra("packageCount", "0");
					startActivity(intent);
				}
			} else {
				ToastUtil.showWithIcon(context, R.drawable.personrz_dot,
						"您暂未通过审核,不能竞标约局和发套餐！");
			}
			break;
		case R.id.meet_details_report:
			showReportDialog();
			break;
		case R.id.meet_details_join_count:
			Intent memberIntent = new Intent(context, MeetMemberActivity.class);
			// The key "meeId" must match the key MeetMemberActivity reads.
			memberIntent.putExtra("meeId", meetId);
			startActivity(memberIntent);
			break;

		default:
			break;
		}
	}

	@Override
	protected void onCreate(final Bundle arg0) {
		super.onCreate(arg0);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.meet_details_layout);
		// context must be set before initViews, which reads preferences and builds the dialog
		// through it.
		context = this;
		shopStatus = PreferenceUtil.getString(context, "shopStatus");
		assistantId = PreferenceUtil.getString(context, "userId");

		assistantType = PreferenceUtil.getInt(context, "assistantType");
		initViews();
	}
}
