/*
 * Shows the members of one meet. onCreate reads the meet id from the intent key "meeId" and builds
 * a request holding that id and the current user id. It then runs MeetMemberLoadTask on a new
 * thread. MeetMemberHandler is bound to this activity, and memberList and baseUrl are
 * package-visible.
 */
package com.torlero.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.widget.ListView;
import android.widget.TextView;

import com.torlero.R;
import com.torlero.util.ApiUrls;
import com.torlero.util.PreferenceUtil;

import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("HandlerLeak")
public class MeetMemberActivity extends Activity implements View.OnClickListener {

	Context context;
	ListView memberList;
	String baseUrl;
	private String meetId;
	private TextView backButton;

	/**
	 * Builds {"meet_info":{meet_id, user_id}}, reading userId from preferences on each call; on
	 * JSONException the stack trace is printed and the partly filled object is returned.
	 */
	private JSONObject buildRequestJson() {
		JSONObject json = new JSONObject();
		JSONObject meetObject = new JSONObject();
		try {
			meetObject.put("meet_id", meetId);
			meetObject.put("user_id", PreferenceUtil.getString(this, "userId"));
			json.put("meet_info", meetObject);
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
		return json;
	}

	private void loadMembers(JSONObject json) {
		new Thread(new MeetMemberLoadTask(this, json)).start();
	}

	@SuppressLint("ShowToast")
	Handler handler = new MeetMemberHandler(this);

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.meet_members_back:
			finish();
			break;
		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.meet_members);
		context = this;
		// baseUrl is set before loadMembers starts the task.
		baseUrl = ApiUrls.getUserListOfOneGroupUrl;
		// The key "meeId" matches the one MeetDetailsActivity puts.
		meetId = getIntent().getStringExtra("meeId");
		backButton = (TextView) findViewById(R.id.meet_members_back);
		memberList = (ListView) findViewById(R.id.chat_member_list);
		backButton.setOnClickListener(this);
		loadMembers(buildRequestJson());
	}
}
