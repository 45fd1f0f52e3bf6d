/*
 * Shown after a package is created, offering one link to GetMeetActivity and one to MainActivity.
 */
package com.torlero.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import com.torlero.R;

public class CreatePackageSuccess extends Activity implements View.OnClickListener {
	private LinearLayout headerLayout, toMeetLayout, toMainLayout;
	
	@Override
	public void onClick(View v) {
		// Each link starts its target and then finishes this screen, so back does not return here.
		Intent intent;
		switch (v.getId()) {
		case R.id.to_meet_page:
			intent = new Intent(this, GetMeetActivity.class);
			startActivity(intent);
			finish();
			break;
		case R.id.to_first_page:
			intent = new Intent(this, MainActivity.class);
			startActivity(intent);
			finish();
			break;

		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_create_package_success);
		
		headerLayout = (LinearLayout) findViewById(R.id.head_layout_success);
		toMeetLayout = (LinearLayout) findViewById(R.id.to_meet_page);
		toMainLayout = (LinearLayout) findViewById(R.id.to_first_page);
		
		headerLayout.setOnClickListener(this);
		toMeetLayout.setOnClickListener(this);
		toMainLayout.setOnClickListener(this);
	}
}
