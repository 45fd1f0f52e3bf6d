/*
 * Settings menu that routes each row tap to another screen, a toast or an action. onCreate reads
 * assistantType from preferences before initViews so the chat row can branch on it, then creates a
 * loading dialog and sets its message. initViews looks up every row, shows the installed version
 * name and sends all clicks to onClick, which switches on the view id. Logging out goes through a
 * confirmation dialog whose buttons are handled by LogoutConfirmListener and DismissClickListener.
 */
package com.torlero.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torlero.R;
import com.torlero.util.CustomProgressDialog;
import com.torlero.util.PreferenceUtil;
import com.torlero.util.ToastUtil;
import com.torlero.util.UpdateChecker;

public class SystemSettingActivity extends Activity implements OnClickListener {
	private LinearLayout backLayout;
	private RelativeLayout accountLayout;
	private RelativeLayout helpLayout;
	private RelativeLayout chatLayout;
	private RelativeLayout updateLayout;
	private RelativeLayout developingLayout;
	private RelativeLayout questionLayout;
	private Button logoutButton;
	private TextView versionText;
	private String versionName;
	private CustomProgressDialog loadingDialog;
	private Context context;
	/**
	 * Read once in onCreate; 1 allows chat, 2 is refused with a toast, and any other value makes
	 * the chat row do nothing.
	 */
	private int assistantType;

	private void initViews() {
		backLayout = (LinearLayout) findViewById(R.id.system_setting_back_layout);
		accountLayout = (RelativeLayout) findViewById(R.id.account_layout);
		helpLayout = (RelativeLayout) findViewById(R.id.help_layout);
		chatLayout = (RelativeLayout) findViewById(R.id.chat_layout);
		updateLayout = (RelativeLayout) findViewById(R.id.update_layout);
		developingLayout = (RelativeLayout) findViewById(R.id.developing_layout);
		questionLayout=(RelativeLayout)findViewById(R.id.question_layout);
		 logoutButton=(Button)findViewById(R.id.logout_button);
		versionText = (TextView) findViewById(R.id.version_text);
		try {
			// Reads this app's own package info with no extra flags; only versionName is used.
			PackageInfo packageInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
			versionName = packageInfo.versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		// If the lookup failed, versionName is still null and the label reads "(null)".
		versionText.setText("(" + versionName + ")");
		
		backLayout.setOnClickListener(this);
		accountLayout.setOnClickListener(this);
		helpLayout.setOnClickListener(this);
		chatLayout.setOnClickListener(this);
		updateLayout.setOnClickListener(this);
		developingLayout.setOnClickListener(this);
		questionLayout.setOnClickListener(this);
		logoutButton.setOnClickListener(this);
			}

	private void showLogoutDialog() {
		AlertDialog.Builder logoutDialog = new AlertDialog.Builder(this);
		logoutDialog.setMessage("你确定退出当前账户吗？");
		logoutDialog.setPositiveButton("确定", new LogoutConfirmListener(this));
		logoutDialog.setNegativeButton("取消", new DismissClickListener(this));
		logoutDialog.create().show();
	}

	@Override
	public void onClick(View v) {
		Intent intent;
		switch (v.getId()) {
		case R.id.system_setting_back_layout:
			// Same outcome as the system back key.
			onBackPressed();
			break;
		case R.id.account_layout:
			Intent accountSetIntent = new Intent(SystemSettingActivity.this,UserAccountsSet.class);
			startActivity(accountSetIntent);
			break;
		case R.id.help_layout:
			Intent startHelpIntent=new Intent(this,UserHelpSet.class);
			startActivity(startHelpIntent);
			break;
		case R.id.chat_layout:
			// The chat opens with a fixed friend id and nickname, so every user of type 1 lands in
			// the same conversation.
			if (assistantType==1) {
				intent = new Intent();
				intent.setClass(this, ChatActivity.class);
				intent.putExtra("FRIENDID", "200000");
				intent.putExtra("friendNickName", "约歌小秘书");
				startActivity(intent);
			}else if (assistantType==2) {
				ToastUtil.showWithIcon(context, R.drawable.error_hint_img,"您没有聊天权限！");

			}
			break;
		case R.id.question_layout:
			intent=new Intent(this,UserHelpQuestionSet.class);
			// Tag "4" makes UserHelpQuestionSet load its FAQ page.
			intent.putExtra("tag", "4");
			startActivity(intent);
			break;
		case R.id.update_layout:
			// A new UpdateChecker is built on every tap, so no checker state carries over between
			// taps.
			new UpdateChecker(SystemSettingActivity.this, false).checkForUpdate();
			break;
		case R.id.developing_layout:
			ToastUtil.makeText(this, "开发中。。。", 0).show();
			break;
		case R.id.logout_button:
			// Nothing is cleared here; logout runs only if the dialog's positive button is
			// pressed.
			showLogoutDialog();
			break;
		default:
			break;
		}

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.system_set);
		context=this;
		assistantType=PreferenceUtil.getInt(context, "assistantType");
		initViews();
		// Created through showLoading right after the views are set up, and its message is
		// replaced before any click can be handled.
		loadingDialog=CustomProgressDialog.showLoading(this);
		loadingDialog.setMessage("正在退出...");
		
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

	}
	
}
