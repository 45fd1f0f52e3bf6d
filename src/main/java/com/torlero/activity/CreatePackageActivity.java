/*
 * Collects a package offer from a form, validates it and submits it on a background thread.
 * onCreate reads the stored user id, and initViews binds the fields and reads the setsTag and
 * meetId extras. Clicks route through onClick. The create button runs checkInput, which either
 * calls uploadPackage(0) directly or, for tags ending in 1 or 3, first asks for a publish count in
 * a dialog whose listeners receive this activity. buildPackageInfo turns the form, plus the times
 * parsed in checkInput, into the JSON request body. The description comes from preferences written
 * by CreatePackageAddInfo and read back in onResume.
 */
package com.torlero.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.InputType;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torlero.R;
import com.torlero.service.XmppApplication;
import com.torlero.util.DateTimePicker;
import com.torlero.util.LoadingDialog;
import com.torlero.util.PreferenceUtil;
import com.torlero.util.ToastUtil;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;

import org.json.JSONException;
import org.json.JSONObject;

public class CreatePackageActivity extends Activity implements View.OnClickListener {
	private EditText packageNameEdit, priceEdit, oldPriceEdit, roomTypeEdit,
			peopleCountEdit, costTimeEdit, telEdit, totalCountEdit;
	private TextView endTimeText, signTimeText, addInfoText;
	private Button submitButton, backButton;
	private LinearLayout backLayout;
	private Calendar calendar;
	private String userId, shopId, phoneNumber, dateFormat, shopStatus;
	/**
	 * setsTag must be supplied by the launching intent, because initViews, checkInput, onClick and
	 * onKeyDown all call equals or endsWith on it.
	 */
	String setsTag, packageId, meetId;
	/**
	 * Epoch milliseconds parsed in checkInput from the two time labels; buildPackageInfo sends
	 * them as package_end_time and package_sign_time, so checkInput must run before it.
	 */
	private long endTimeMillis, signTimeMillis;

	int count;
	private String packageDesc;

	/**
	 * Builds {assistant_info:{assistant_id}, package_info:{...}}, and count is used only outside
	 * tag "2", as package_usable_count. A JSONException leaves a partly filled object that is
	 * still returned. A NumberFormatException from the shop id or price parses is not caught here
	 * and reaches the caller.
	 */
	final JSONObject buildPackageInfo(int count) {
		JSONObject jsonObject = new JSONObject();
		JSONObject jsonObjectSon = new JSONObject();
		JSONObject jsonObjectSon1 = new JSONObject();
		try {
			jsonObjectSon.put("package_name", packageNameEdit.getText().toString());
			jsonObjectSon.put("shop_id", Integer.parseInt(shopId));
			jsonObjectSon.put("package_type", 1);
			jsonObjectSon.put("package_sign_time", signTimeMillis);
			jsonObjectSon.put("package_end_time", endTimeMillis);
			jsonObjectSon.put("package_price", Integer.parseInt(priceEdit.getText().toString()));
			jsonObjectSon.put("package_old_price", Integer.parseInt(oldPriceEdit.getText().toString()));
			jsonObjectSon.put("package_room_type", roomTypeEdit.getText().toString());
			jsonObjectSon.put("package_people_count", peopleCountEdit.getText().toString());
			jsonObjectSon.put("package_cost_time", costTimeEdit.getText().toString());
			jsonObjectSon.put("package_tel", telEdit.getText().toString());

			// packageDesc stays null until onResume finds saved extra info, and JSONObject.put
			// with a null value removes the key, so package_desc is then left out.
			jsonObjectSon.put("package_desc", packageDesc);

			// Tag "2" fixes the total, bid and usable counts at 1 whatever the form says. Other
			// tags send the total field as a string, zero bids and the caller's count; for
			// example, uploadPackage(0) sends usable count 0.
			if(setsTag.equals("2")) {
				jsonObjectSon.put("package_total_count", 1);
				jsonObjectSon.put("package_bid_count", 1);
				jsonObjectSon.put("package_usable_count", 1);
			}else {
				jsonObjectSon.put("package_total_count", totalCountEdit.getText().toString());
				jsonObjectSon.put("package_bid_count", 0);
				jsonObjectSon.put("package_usable_count", count);
			}

			jsonObjectSon1.put("assistant_id", userId);
			jsonObject.put("assistant_info", jsonObjectSon1);
			jsonObject.put("package_info", jsonObjectSon);
			Log.e("createPackageInfo", "" + jsonObject);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return jsonObject;
	}

	/**
	 * Must run after onCreate sets context, since the preference reads below go through it.
	 */
	private void initViews() {
		loadingDialog = LoadingDialog.create(this);
		loadingDialog.setMessage("套餐创建中...");
		loadingDialog.setCanceledOnTouchOutside(true);
		Intent intent = getIntent();
		setsTag = intent.getStringExtra("setsTag");
		meetId = intent.getStringExtra("meetId");
		shopId = PreferenceUtil.getString(context, "shopId");
		phoneNumber = PreferenceUtil.getString(context, "phoneNumber");
		backLayout = (LinearLayout) findViewById(R.id.head_layout);
		roomTypeEdit = (EditText) findViewById(R.id.roome_type_create_pack);
		packageNameEdit = (EditText) findViewById(R.id.package_name);
		priceEdit = (EditText) findViewById(R.id.price_create_pack);
		oldPriceEdit = (EditText) findViewById(R.id.old_price_create_pack);
		endTimeText = (TextView) findViewById(R.id.end_time_create_pack);
		signTimeText = (TextView) findViewById(R.id.sign_time_create_pack);
		peopleCountEdit = (EditText) findViewById(R.id.people_count_create_pack);
		costTimeEdit = (EditText) findViewById(R.id.cost_time_create_pack);
		telEdit = (EditText) findViewById(R.id.tel_create_pack);
		totalCountEdit = (EditText) findViewById(R.id.total_count_create_pack);
		addInfoText = (TextView) findViewById(R.id.add_info_create_pack);
		submitButton = (Button) findViewById(R.id.btn_create_pack);
		backButton = (Button) findViewById(R.id.btn_back);
		telEdit.setText(phoneNumber);
		totalCountEdit.setText("1");
		// Tags ending in 1 or 3 get the same publish label because checkInput sends both through
		// the publish-count dialog; every other tag gets the plain create label.
		if (setsTag.endsWith("1")) {
			submitButton.setText("发布并保存");
		}else if(setsTag.endsWith("3")) {
			submitButton.setText("发布并保存");
		}else {
			submitButton.setText("创建");
		}
		// Numeric input type for the count, time, phone and price fields; price and old price are
		// later read with Integer.parseInt.
		peopleCountEdit.setInputType(InputType.TYPE_CLASS_NUMBER);
		telEdit.setInputType(InputType.TYPE_CLASS_NUMBER);
		totalCountEdit.setInputType(InputType.TYPE_CLASS_NUMBER);
		priceEdit.setInputType(InputType.TYPE_CLASS_NUMBER);
		oldPriceEdit.setInputType(InputType.TYPE_CLASS_NUMBER);
		costTimeEdit.setInputType(InputType.TYPE_CLASS_NUMBER);
	}

	private void setListeners() {
		backLayout.setOnClickListener(this);
		submitButton.setOnClickListener(this);
		endTimeText.setOnClickListener(this);
		signTimeText.setOnClickListener(this);
		backButton.setOnClickListener(this);
		addInfoText.setOnClickListener(this);
	}

	Context context;

	/**
	 * The request runs off the UI thread with this activity and the count; callers show
	 * loadingDialog before calling.
	 */
	final void uploadPackage(int count) {
		new Thread(new CreatePackageRequest(this, count)).start();
	}
	LoadingDialog loadingDialog;
	/**
	 * Parses both time labels with the pattern yyyy-MM-dd HH:mm:ss, then checks the fields in a
	 * fixed order and shows a toast for the first failure only. When all checks pass, it either
	 * opens the count dialog or uploads. A label that fails to parse leaves its local time at 0,
	 * so it fails the not-in-the-past check.
	 */
	private void checkInput() {
		long currTime = System.currentTimeMillis();
		long sTime = 0, endTime = 0;
		try {
			// This local Calendar shadows the field: the first two blocks feed only the checks
			// below, while the next two store into the fields that buildPackageInfo sends.
			Calendar calendar = Calendar.getInstance();
			calendar.setTime(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
					.parse(signTimeText.getText().toString()));
			sTime = calendar.getTimeInMillis();
		} catch (ParseException e) {
			e.printStackTrace();
		}

		try {
			Calendar calendar = Calendar.getInstance();
			calendar.setTime(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
					.parse(endTimeText.getText().toString()));
			endTime = calendar.getTimeInMillis();
		} catch (ParseException e) {
			e.printStackTrace();
		}

		try {
			calendar.setTime(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
					.parse(endTimeText.getText().toString()));
			endTimeMillis = calendar.getTimeInMillis();
			Log.e("packageEndTime", endTimeMillis + "");
		} catch (ParseException e) {
			e.printStackTrace();
		}

		try {
			calendar.setTime(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
					.parse(signTimeText.getText().toString()));
			signTimeMillis = calendar.getTimeInMillis();
			Log.e("packageEndTime", signTimeMillis + "");
		} catch (ParseException e) {
			e.printStackTrace();
		}

		if (packageNameEdit.getText().toString().length() <= 0) {
			ToastUtil.showWithIcon(context, R.drawable.send_err, "套餐主题不能为空");
		} else if (oldPriceEdit.getText().toString().length() <= 0) {
			ToastUtil.showWithIcon(context, R.drawable.send_err, "套餐原不能为空");
		} else if (priceEdit.getText().toString().length() <= 0) {
			ToastUtil.showWithIcon(context, R.drawable.send_err, "套餐现价格不能为空");
		} else if (endTimeText.getText().toString().length() <= 0) {
			ToastUtil.showWithIcon(context, R.drawable.send_err, "截止时间不能为空");
		} else if (endTime - currTime <= 0) {
			ToastUtil.showWithIcon(context, R.drawable.send_err, "截止时间必须为当前时间或当前时间以后！");
		} else if (signTimeText.getText().toString().length() <= 0) {
			ToastUtil.showWithIcon(context, R.drawable.send_err, "签到时间不能为空");
		} else if (sTime - currTime <= 0) {
			ToastUtil.showWithIcon(context, R.drawable.send_err, "套餐签到时间必须为当前时间或当前时间以后！");
		} else if (endTime > sTime) {
			ToastUtil.showWithIcon(context, R.drawable.send_err, "截至时间不能大于签到时间！");
		} else if (roomTypeEdit.getText().toString().length() <= 0) {
			ToastUtil.showWithIcon(context, R.drawable.send_err, "包房类型不能为空");
		} else if (peopleCountEdit.getText().toString().length() <= 0) {
			ToastUtil.showWithIcon(context, R.drawable.send_err, "适合人数不能为空");
		} else if (costTimeEdit.getText().toString().length() <= 0) {
			ToastUtil.showWithIcon(context, R.drawable.send_err, "包唱世间不能为空");
		} else if (telEdit.getText().toString().length() <= 0) {
			ToastUtil.showWithIcon(context, R.drawable.send_err, "号码不能为空");
		} else if (totalCountEdit.getText().toString().length() <= 0) {
			ToastUtil.showWithIcon(context, R.drawable.send_err, "可用套餐数不能为空");
		} else {
			// Only tags ending in 1 or 3 ask for a publish count. The rest upload at once with
			// count 0, which buildPackageInfo ignores for tag "2".
			if (setsTag.endsWith("1")) {
				showPublishCountDialog();
			}else if(setsTag.endsWith("3")) {
				showPublishCountDialog();
			} else {
				loadingDialog.show();
				uploadPackage(0);
			}
		}
	}


	/**
	 * The entered count field and the parsed total go to CountInputListener; setCancelable(false)
	 * leaves the two buttons as the only way to close the dialog.
	 */
	private void showPublishCountDialog() {
		View view = LayoutInflater.from(context).inflate(R.layout.exit_dialog, null);
		final EditText countEdit = (EditText) view.findViewById(R.id.count_exit_dialog);
		countEdit.setInputType(InputType.TYPE_CLASS_NUMBER);
		// A total too long for an int is over any count that fits one.
		int sum;
		// checkInput has already rejected an empty total, so "5" gives sum 5 and a digit string
		// such as 99999999999 gives Integer.MAX_VALUE.
		try {
			sum = Integer.parseInt(totalCountEdit.getText().toString());
		} catch (NumberFormatException e) {
			sum = Integer.MAX_VALUE;
		}
		new AlertDialog.Builder(context).setMessage("请输入套餐发布数量")
				.setCancelable(false).setView(view)
				.setPositiveButton("确定", new CountInputListener(this,countEdit,sum))
				.setNegativeButton("取消",  new PublishCountCancelListener(this)).create()
				.show();
	}

	Handler handler = new CreatePackageHandler(this);

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.head_layout:
			// Tag "2" clears the shared chosenPackageIds and reopens BiddingMeetActivity for the same
			// meet. Tag "3" returns to MyInfoPackageManActivity. Any other tag just closes this
			// screen.
			if(setsTag.equals("2")) {
				XmppApplication.chosenPackageIds.clear();

				Intent intent = new Intent(context, BiddingMeetActivity.class);
				intent.putExtra("meetId", meetId);
				startActivity(intent);
				finish();
			}else if(setsTag.equals("3")){
				Intent intent = new Intent(context, MyInfoPackageManActivity.class);
				startActivity(intent);
				finish();
			}else {
				finish();
			}
			break;
		// The picker is handed the label that checkInput later parses with the yyyy-MM-dd HH:mm:ss
		// pattern.
		case R.id.end_time_create_pack:
			new DateTimePicker(this, dateFormat)
					.show(endTimeText);
			Log.e("packageEndTime", "" + endTimeText);
			break;
		case R.id.sign_time_create_pack:
			new DateTimePicker(this, dateFormat)
					.show(signTimeText);
			break;
		case R.id.btn_create_pack:
			checkInput();
			break;
		case R.id.btn_back:
			onBackPressed();
			break;
		case R.id.add_info_create_pack:
			// The extra info comes back through preferences, picked up in onResume, not through an
			// activity result.
			Intent intent = new Intent(context, CreatePackageAddInfo.class);
			startActivity(intent);
			break;
		default:
			break;
		}
	}

	/**
	 * context, calendar and userId are set before initViews and before any click, since initViews
	 * reads preferences through context and checkInput writes into calendar.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_create_package);
		calendar = Calendar.getInstance();
		context = this;
		shopStatus = PreferenceUtil.getString(context, "shopStatus");
		userId = PreferenceUtil.getString(context, "userId");
		initViews();
		setListeners();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back mirrors the header for tag "2" but just finishes for tag "3"; the event still goes
		// on to super.onKeyDown.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if(setsTag.equals("2")) {
				XmppApplication.chosenPackageIds.clear();

				Intent intent = new Intent(context, BiddingMeetActivity.class);
				intent.putExtra("meetId", meetId);
				startActivity(intent);
				finish();
			}else {
				finish();
			}
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Runs on return from CreatePackageAddInfo, so a description saved there marks the label
		// as filled and is held for buildPackageInfo.
		if (PreferenceUtil.getBoolean(context, "havaAddInfo")) {
			addInfoText.setText("已填写");
			packageDesc = PreferenceUtil.getString(context, "packageAddInfo");
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Activity.onTouchEvent gets only touches that no view consumed, so tapping empty space
		// hides the soft keyboard from whichever view has focus.
		InputMethodManager manager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
		if(getCurrentFocus() != null)
			manager.hideSoftInputFromWindow(getCurrentFocus().getApplicationWindowToken(),InputMethodManager.HIDE_NOT_ALWAYS);
		return super.onTouchEvent(event);
	}
}
