/*
 * Help screen that shows the userset_help layout without a title bar and serves as the click
 * listener for its back button and three question rows. Back goes through onBackPressed. Each
 * question row opens UserHelpQuestionSet with a "tag" extra of "1", "2" or "3" that tells which
 * row was tapped.
 */
package com.torlero.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.torlero.R;

public class UserHelpSet extends Activity implements View.OnClickListener {

	private LinearLayout backLayout;
	private RelativeLayout questionLayout1;
	private RelativeLayout questionLayout2;
	private RelativeLayout questionLayout3;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// requestWindowFeature must run before setContentView, or Android throws an
		// AndroidRuntimeException.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.userset_help);

		backLayout = (LinearLayout) findViewById(R.id.btn_back);
		questionLayout1 = (RelativeLayout) findViewById(R.id.layout_question1);
		questionLayout2 = (RelativeLayout) findViewById(R.id.layout_question2);
		questionLayout3 = (RelativeLayout) findViewById(R.id.layout_question3);

		// One listener serves all four views, and onClick tells them apart by id. Any other id
		// reaches the default branch and does nothing.
		backLayout.setOnClickListener(this);
		questionLayout1.setOnClickListener(this);
		questionLayout2.setOnClickListener(this);
		questionLayout3.setOnClickListener(this);

	}

	@Override
	public void onClick(View v) {
		Intent intent;
		switch (v.getId()) {
		case R.id.btn_back:
			onBackPressed();
			break;
		case R.id.layout_question1:
		    intent = new Intent(UserHelpSet.this,UserHelpQuestionSet.class);
			intent.putExtra("tag", "1");
			startActivity(intent);
			break;
		case R.id.layout_question2:
			intent = new Intent(UserHelpSet.this,UserHelpQuestionSet.class);
			intent.putExtra("tag", "2");
			startActivity(intent);
			break;
		case R.id.layout_question3:
			intent = new Intent(UserHelpSet.this,UserHelpQuestionSet.class);
			intent.putExtra("tag", "3");
			startActivity(intent);
			break;
		default:
			break;  
		}
	}

}
