/*
 * Menu screen for package management. Back finishes the screen, and the depot and publish buttons
 * start PackageDepotActivity and PackagePublishManageActivity. The attest button sends a request
 * with the assistant id to PackageAttestationTask on a background thread, and PackageManHandler is
 * bound to this activity.
 */
package com.torlero.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;

import com.torlero.R;
import com.torlero.util.PreferenceUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class MyInfoPackageManActivity extends Activity implements
		View.OnClickListener {

	private LinearLayout backButton, depotButton, publishButton, attestButton;
	Context context;
	private String userId;

	Handler handler = new PackageManHandler(this);

	/**
	 * Builds {"assistant_info":{"assistant_id":userId}} and starts a new thread on every call, so
	 * each tap on the attest button starts another request.
	 */
	private void requestAttestationStatus(String userId) {
		JSONObject json = new JSONObject();
		try {
			JSONObject jsonobj = new JSONObject();
			jsonobj.put("assistant_id", userId);
			json.put("assistant_info", jsonobj);
			Log.e("attestationStatus========", "" + json);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		new Thread(new PackageAttestationTask(MyInfoPackageManActivity.this,
				json)).start();
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.my_info_package_man_back:
			finish();
			break;
		case R.id.button_package_depot:
			startActivity(new Intent(context, PackageDepotActivity.class));
			break;
		case R.id.button_package_publish:
			startActivity(new Intent(context, PackagePublishManageActivity.class));
			break;
		case R.id.button_package_attest:
			requestAttestationStatus(userId);
			break;

		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.my_info_package_man);
		context = this;
		// Read once here and used by every later attest request.
		userId = PreferenceUtil.getString(context, "userId");
		backButton = (LinearLayout) findViewById(R.id.my_info_package_man_back);
		depotButton = (LinearLayout) findViewById(R.id.button_package_depot);
		publishButton = (LinearLayout) findViewById(R.id.button_package_publish);
		attestButton = (LinearLayout) findViewById(R.id.button_package_attest);
		backButton.setOnClickListener(this);
		depotButton.setOnClickListener(this);
		publishButton.setOnClickListener(this);
		attestButton.setOnClickListener(this);
	}

}
