/*
 * Shows one published package and lets the assistant recall, publish or change its unpublished
 * quantity. onCreate reads the assistant id from preferences and the package id from the launching
 * intent, starts a background request for the package info, then binds the views. A click first
 * records the chosen operation in pendingAction, then opens either a count dialog or an action
 * sheet whose listeners are built with this activity. Network work runs on new threads through
 * postRequest and requestPackageInfo, and a Handler subclass holding this activity is kept in
 * handler.
 */
package com.torlero.activity;

import android.annotation.SuppressLint;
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
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torlero.R;
import com.torlero.entity.PackageInfo;
import com.torlero.util.ActionSheetDialog;
import com.torlero.util.PreferenceUtil;
import com.torlero.util.ThemeColor;

import org.json.JSONException;
import org.json.JSONObject;

/*套餐可选数量明细*/
public class PackagePublishMannageDetails extends Activity implements View.OnClickListener {
	// 套餐名称
	TextView tvName; 
	// 价格
	TextView tvPrice; 
	// 总数量
	TextView tvTotalCount; 
	// 可用数量
	TextView tvUsableCount; 
	// 未发布
	TextView tvUnpublishedCount; 
	// 已用数量
	TextView tvUsedCount;
	// 创建时间
	TextView tvCreateTime;
	// 欢唱时长
	TextView tvCostTime; 
	// 包房类型
	TextView tvRoomType; 
	// 套餐说明
	TextView tvDesc;
	private LinearLayout layoutBack;
	 // 撤回 (pendingAction 1)
	private Button btnRecall; 
	 // 发布 (pendingAction 2)
	private Button btnPublish; 
	 // 编辑
	private ImageView imgEdit;
	LinearLayout layoutHeader;
	
	/**
	 * Taken from the intent extra "packageId" in onCreate, and null if the extra is absent; every
	 * request body built here carries it.
	 */
	private String packageId;
	String createTime;
	PackageInfo packageInfo;
	int totalCount;
	int publishedCount;
	int unpublishedCount;
	int usedCount;
	
	// 1.撤回，2.发布，3.修改未发布量
	int pendingAction; 
	int enteredCount;
	Context context;
	private String assistantId;
	
	/**
	 * Created during field initialization, before onCreate runs, and given this activity.
	 */
	Handler handler = new PackagePublishDetailsHandler(this);

	
	/**
	 * 构建召回请求JSON
	 * @param count 召回次数
	 */
	final JSONObject buildRecallJson(int count){
		// Builds
		// {"assistant_info":{"assistant_id":...},"package_info":{"package_id":...,"package_recall_count":count}};
		// count is put as given, with no range check.
		JSONObject requestJson = new JSONObject();
		JSONObject packageJson = new JSONObject();
		JSONObject assistantJson = new JSONObject();
		
			try {
				packageJson.put("package_id", packageId);
				packageJson.put("package_recall_count", count);
				
				assistantJson.put("assistant_id", assistantId);
				
				requestJson.put("assistant_info", assistantJson);
				requestJson.put("package_info", packageJson);
				
			} catch (JSONException e) {
				// On a JSONException the trace is printed and the partly filled object is still
				// returned.
				e.printStackTrace();
			}
		return requestJson;
		
	}
	
	/**
	 * 点击事件监听器
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.layout_back:
			// Back goes to the manage list by starting it explicitly and finishing this screen,
			// instead of relying on the back stack.
			Intent intent=new Intent(context,PackagePublishManageActivity.class);
			startActivity(intent);
			finish();
			break;

		case R.id.iv_edit:
			// The edit icon leads to the action sheet, not straight to the count dialog.
			pendingAction = 3;
			showModifyUnpublishDialog();
			break;
		case R.id.btn_publish:
				// btnRecall is bound to R.id.btn_publish, so this case is the recall button and
				// takes code 1.
				pendingAction = 1;
				showCountDialog();
			break;
			
		case R.id.btn_unpublish:
			// btnPublish is bound to R.id.btn_unpublish, so this case is the publish button and
			// takes code 2.
			pendingAction = 2;
				showCountDialog();
			break;

		default:
			break;
		}
	}

	@SuppressLint("SimpleDateFormat")
	private void initViews() {
		tvName = (TextView) findViewById(R.id.tv_total_count);
		tvPrice = (TextView) findViewById(R.id.tv_published_count);
		tvTotalCount = (TextView) findViewById(R.id.tv_unpublished_count);
		tvUsableCount = (TextView) findViewById(R.id.tv_recall_count);
		tvUnpublishedCount = (TextView) findViewById(R.id.tv_valid_date);
		tvUsedCount = (TextView) findViewById(R.id.tv_create_time);
		tvCreateTime = (TextView) findViewById(R.id.tv_setmeal_type);
		tvCostTime = (TextView) findViewById(R.id.tv_price);
		tvRoomType = (TextView) findViewById(R.id.tv_setmeal_count);
		tvDesc = (TextView) findViewById(R.id.tv_status);

		layoutBack = (LinearLayout) findViewById(R.id.layout_back);
		btnRecall = (Button) findViewById(R.id.btn_publish);
		btnPublish = (Button) findViewById(R.id.btn_unpublish);
		imgEdit = (ImageView) findViewById(R.id.iv_edit);

		layoutHeader = (LinearLayout) findViewById(R.id.layout_header);
		// The four listeners registered here match the ids that onClick switches on.
		layoutBack.setOnClickListener(this);
		btnRecall.setOnClickListener(this);
		btnPublish.setOnClickListener(this);
		imgEdit.setOnClickListener(this);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_package_publish_details);
		// context must be set before PreferenceUtil reads the user id with it.
		context = this;
		assistantId = PreferenceUtil.getString(context, "userId");
		packageId =getIntent().getStringExtra("packageId");
		// The info request starts before initViews, so the view fields are still null when the
		// background thread begins.
		requestPackageInfo();
		initViews();
	}

		/**
		 * 向服务器发送请求
		 */
		final void postRequest(final String serverPath, final JSONObject requestJson) {
	// Each call starts a fresh thread, so repeated confirmations send parallel requests.
	new Thread(new PackagePublishRequest(this, serverPath, requestJson)).start();
	
		}
		
		/**
		 * 构造发布请求json
		 */
		final JSONObject buildPublishJson(int count){
			// Same shape as the recall body, except that the count goes under
			// "package_publish_count".
			JSONObject requestJson = new JSONObject();
			JSONObject packageJson = new JSONObject();
			JSONObject assistantJson = new JSONObject();
			
				try {
					packageJson.put("package_id", packageId);
					packageJson.put("package_publish_count", count);
					
					assistantJson.put("assistant_id", assistantId);
					
					requestJson.put("assistant_info", assistantJson);
					requestJson.put("package_info", packageJson);
					
				} catch (JSONException e) {
					e.printStackTrace();
				}
			return requestJson;
			
		}

	/**
	 * 构造取消发布json
	 */
	final JSONObject buildUnpublishJson(int count){
		// Same shape again, with the count under "package_unpublish_count".
		JSONObject requestJson = new JSONObject();
		JSONObject packageJson = new JSONObject();
		JSONObject assistantJson = new JSONObject();
		
			try {
				packageJson.put("package_id", packageId);
				packageJson.put("package_unpublish_count", count);
				
				assistantJson.put("assistant_id", assistantId);
				
				requestJson.put("assistant_info", assistantJson);
				requestJson.put("package_info", packageJson);
				
			} catch (JSONException e) {
				e.printStackTrace();
			}
		return requestJson;
		
	}

	/**
	 * 弹出修改未发布量dialog
	 */
	private void showModifyUnpublishDialog() {
		// A single-item sheet that back or a touch outside can dismiss; tapping the item runs
		// PackagePublishDetailsRefreshCallback with this activity.
		new ActionSheetDialog(context).build()
				.setCancelable(true)
				.setCanceledOnTouchOutside(true)
				.addItem("修改未发布份数", ThemeColor.Blue,
						new PackagePublishDetailsRefreshCallback(this))
				.show();
	}
	
	/**
	 * 弹出数字输入框
	 */
	final void showCountDialog(){
		LayoutInflater inflater = LayoutInflater.from(context);
		View view = inflater.inflate(R.layout.dialog_input,null);
		EditText numText = (EditText) view.findViewById(R.id.edt_num);
		// The numeric keyboard limits typing to digits, but the field can still be confirmed
		// empty.
		numText.setInputType(InputType.TYPE_CLASS_NUMBER);
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setMessage("请输入套餐数");
		// Not cancelable, so only the two buttons close the dialog.
		builder.setCancelable(false);
		builder.setView(view);
		// The listener gets the EditText so that it can read the count when the user confirms.
		builder.setPositiveButton("确定", new PackageCountConfirmListener(this, numText));
		builder.setNegativeButton("取消", new CancelDialogListener(this));
		builder.create().show();
	}
	

	final void requestPackageInfo(){
		JSONObject requestJson = new JSONObject();
		try {
			JSONObject assistantJson = new JSONObject();
			assistantJson.put("assistant_id", assistantId);
			requestJson.put("assistant_info", assistantJson);
			// Unlike the other builders, package_id sits at the top level here and not inside
			// "package_info".
			requestJson.put("package_id", packageId);
			Log.e("PackagePublishsingle========", ""+requestJson);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		new Thread(new PublishSinglePackageRequest(this,requestJson)).start();
	}


		/**
		 * 返回上一页
		 */
		@Override
		public boolean onKeyDown(int keyCode, KeyEvent event) {
			// After the explicit navigation and finish, the key event still goes on to
			// super.onKeyDown.
			if (keyCode == KeyEvent.KEYCODE_BACK) {
				Intent intent=new Intent(context,PackagePublishManageActivity.class);
				startActivity(intent);
				finish();
			}
			return super.onKeyDown(keyCode, event);
		}


}
