/*
 * Lets a shop assistant submit a bid for a meet. The screen is set up from intent extras (meet id,
 * package count, radio tag) plus the shop and user ids read from preferences. The select and
 * create links pass the meet id to other screens and close this one. Submitting needs a non-zero
 * package count, then sends every entry of the shared chosen-package map as one request from a new
 * thread through BiddingMeetTask. Clearing empties that map before going back to GetMeetActivity.
 */
package com.torlero.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import com.torlero.R;
import com.torlero.service.XmppApplication;
import com.torlero.util.CustomProgressDialog;
import com.torlero.util.PreferenceUtil;
import com.torlero.util.ToastUtil;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

//竞标者页面
public class BiddingMeetActivity extends Activity implements OnClickListener {
	/**
	 * Screen state for submitting a bid. Chosen packages live in XmppApplication.chosenPackageIds,
	 * which is shared with the package screens, not in this activity.
	 */
	Context context;
	CustomProgressDialog loadingDialog;
	private Button clearButton;   //取消按钮
	private LinearLayout backLayout;  //返回键
	private TextView packageCountView;  //选取的套餐个数
	private String packageCount;
	private String packageId; //套餐id
	private Button submitButton; //提交按钮
	private LinearLayout selectPackageLayout; //选取已有套餐
	private LinearLayout createPackageLayout;  //创建新套餐
	private TextView leaveMsgView; //竞标留言
	private RadioButton radioButtonOne,radioButtonTwo;
	private String radioTag;
	private String userId;
	private String shopId;
	private String meetId;
	/**
	 * Created when the activity object is constructed, before onCreate runs, and handed this
	 * activity.
	 */
	Handler handler =new BiddingMeetHandler(this);

	/**
	 * Must run after setContentView and after context is assigned, since it looks up views and
	 * reads preferences through them.
	 */
	private void initViews(){
		loadingDialog = CustomProgressDialog.showLoading(this);
		loadingDialog.setMessage("数据加载中...");
		loadingDialog.setCanceledOnTouchOutside(true);
		shopId=PreferenceUtil.getString(context,"shopId");
		Intent intent=getIntent();
		// Missing extras leave meetId, packageId, packageCount and radioTag null; the display code
		// below handles null for the count and the tag.
		if(intent!=null){
			meetId=intent.getStringExtra("meetId");
			packageId=intent.getStringExtra("packageId");
			packageCount=intent.getStringExtra("packageCount");
			radioTag=intent.getStringExtra("radioTag");
		}

		backLayout = (LinearLayout) findViewById(R.id.bcak_imgview_biddingmeet);
		packageCountView = (TextView) findViewById(R.id.package_count_imgview);
		selectPackageLayout = (LinearLayout) findViewById(R.id.select_package_layout);
		createPackageLayout = (LinearLayout) findViewById(R.id.create_packages_layout);
		leaveMsgView = (TextView) findViewById(R.id.leave_msg_input);
		radioButtonOne = (RadioButton) findViewById(R.id.radioButton1);
		radioButtonTwo = (RadioButton) findViewById(R.id.radioButton2);
		submitButton = (Button) findViewById(R.id.submit_bid_button);
		clearButton = (Button) findViewById(R.id.clear_bid);



		// A null or "0" count shows 无; any other value gets 套 appended, so "3" shows "3套".
		if(packageCount==null){
			packageCountView.setText("无");		
		}else{
			if(packageCount.equals("0")){
				packageCountView.setText("无");
			}else{
				packageCountView.setText(packageCount+"套");
			}
		}
		// Null unchecks both buttons; "2" checks the second and "1" the first; any other value
		// leaves the layout's defaults.
		if(radioTag==null){
			radioButtonTwo.setChecked(false);
			radioButtonOne.setChecked(false);
		}else{
			if(radioTag.equals("2")){
				radioButtonTwo.setChecked(true);
			}else if(radioTag.equals("1")){
				radioButtonOne.setChecked(true);
			}
		}
		backLayout.setOnClickListener(this);
		selectPackageLayout.setOnClickListener(this);
		createPackageLayout.setOnClickListener(this);
		submitButton.setOnClickListener(this);
		clearButton.setOnClickListener(this);

	}
	/**
	 * Each value in the chosen-package map becomes one item of meet_packages, and all items share
	 * the same meet id, shop id, packageCount and message; the map's keys are not sent. Two chosen
	 * packages give an array of two items.
	 */
	private void submitBid(){
		JSONObject json1 = new JSONObject();
		JSONObject json2 = null;
		JSONArray jsonArray= new JSONArray();
		try {

			json2 = new JSONObject();
			for  (String key : XmppApplication.chosenPackageIds.keySet() ) {
				String value = XmppApplication.chosenPackageIds.get(key);
				JSONObject js3 = new JSONObject();
				js3.put("meet_id", meetId);
				js3.put("package_id",value);
				js3.put("shop_id",shopId);
				js3.put("package_count",packageCount);
				js3.put("leave_msg", leaveMsgView.getText().toString());
				jsonArray.put(js3);
			}
			json2.put("assistant_id", userId);
			json1.put("assistant_info", json2);
			json1.put("meet_packages", jsonArray);
			Log.e("meet_bid========", ""+json1);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// The thread is started even if a JSONException was caught above, so the request carries
		// whatever was filled in by then.
		new Thread(new BiddingMeetTask(this,json1)).start();

	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.bcak_imgview_biddingmeet:
			// 返回上一个页面
			finish();
			break;
		case R.id.select_package_layout:
			//选取已有套餐
			Intent it=new Intent(context,SelectBidPackageActivity.class);
			it.putExtra("meetId", this.meetId);
			startActivity(it);
			// This screen is finished rather than kept under the package screen.
			finish();
			break;
		case R.id.create_packages_layout:
			//新建套餐
			Intent intent2=new Intent(context,CreatePackageActivity.class);
			intent2.putExtra("setsTag", "2");  //2代表从竞标页面跳转到套餐创建页面
			intent2.putExtra("meetId", this.meetId);
			startActivity(intent2);
			finish();
			break;
		case R.id.submit_bid_button:
			//提交竞标
			//分别是竞标套餐id, 商户id,套餐竞标数量 ,留言
			if(packageCount==null||packageCount.equals("0")){
				ToastUtil.showWithIcon(context,R.drawable.tip_warning, "请选择至少一个套餐");
			}else{
				loadingDialog.show();
				submitBid();
				break;
			}
			break;
		case R.id.clear_bid:
			// The shared selection is emptied before leaving, so the next bid starts with no
			// packages chosen.
			XmppApplication.chosenPackageIds.clear();
			Intent intent=new Intent(context,GetMeetActivity.class);
			startActivity(intent);
			finish();
			break;
		}

	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.biddingmeet_activity);
		context = this;
		userId=PreferenceUtil.getString(context,"userId");
		initViews();
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// 捕获返回键按下的事件
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			// The activity is finished here and the event is still handed to the superclass
			// afterwards.
			finish();
			break;

		}
		return super.onKeyDown(keyCode, event);
	}

}
