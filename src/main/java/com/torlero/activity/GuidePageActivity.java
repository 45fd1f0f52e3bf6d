/*
 * Shows three inflated guide pages in a ViewPager, with one indicator dot per page and login and
 * register buttons. onCreate fills the page list, attaches the adapter, sets this activity as the
 * page listener, marks the first dot and starts StartupTask. onPageSelected then keeps one dot
 * highlighted. Either button opens its screen and closes this one, and back leaves to the home
 * screen and ends the process.
 */
package com.torlero.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;

import com.torlero.R;
import com.torlero.adapter.ViewPagerAdapter;
import com.torlero.util.StartupTask;

import java.util.ArrayList;
import java.util.List;

public class GuidePageActivity extends Activity implements ViewPager.OnPageChangeListener, View.OnClickListener{
	private ViewPager viewPager;
	private List<View> pageViews;
	private ViewPagerAdapter pagerAdapter;
	private ImageView dotOne, dotTwo, dotThree;
	private Button loginButton, registerButton;
	
	@Override
	public void onPageScrollStateChanged(int state) {
		
	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {
		
	}

	@Override
	public void onPageSelected(int id) {
		dotOne.setImageResource(R.drawable.dot_nor);
		dotTwo.setImageResource(R.drawable.dot_nor);
		dotThree.setImageResource(R.drawable.dot_nor);
		// All dots are reset first so that only the selected page's dot shows dot_pre.
		switch (id) {
			case 0:
				dotOne.setImageResource(R.drawable.dot_pre);
				break;
			case 1:
				dotTwo.setImageResource(R.drawable.dot_pre);
				break;
			case 2:
				dotThree.setImageResource(R.drawable.dot_pre);
				break;

			default:
				break;
		}
	}

	@Override
	public void onClick(View v) {
		Intent intent;
		switch (v.getId()) {
			case R.id.login:
				intent = new Intent(this, LoginActivity.class);
				startActivity(intent);
				finish();
				break;
			case R.id.register:
				intent = new Intent(this, RegistActivity.class);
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
		setContentView(R.layout.activity_guide);
		pageViews = new ArrayList<View>();
		viewPager = (ViewPager) findViewById(R.id.guide_viewPager);
		loginButton = (Button) findViewById(R.id.login);
		registerButton = (Button) findViewById(R.id.register);
		dotOne = (ImageView) findViewById(R.id.one);
		dotTwo = (ImageView) findViewById(R.id.two);
		dotThree = (ImageView) findViewById(R.id.three);
		pagerAdapter = new ViewPagerAdapter(pageViews);
		View v1 = View.inflate(this, R.layout.guide_one, null);
		View v2 = View.inflate(this, R.layout.guide_two, null);
		View v3 = View.inflate(this, R.layout.guide_three, null);
		// Page order here sets the positions 0, 1 and 2 that onPageSelected maps to the three
		// dots.
		pageViews.add(v1);
		pageViews.add(v2);
		pageViews.add(v3);
		viewPager.setAdapter(pagerAdapter);
		viewPager.setOnPageChangeListener(this);
		viewPager.setCurrentItem(0);
		// The dots are set by hand to match the first page shown.
		dotOne.setImageResource(R.drawable.dot_pre);
		dotTwo.setImageResource(R.drawable.dot_nor);
		dotThree.setImageResource(R.drawable.dot_nor);
		loginButton.setOnClickListener(this);
		registerButton.setOnClickListener(this);
		// StartupTask starts before the brought-to-front check below, so it runs even when this
		// copy then finishes.
		StartupTask lt = new StartupTask(this, true);
		lt.start();
		// Close this copy when an existing task was brought to the front
		if ((getIntent().getFlags() & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) != 0) {
			finish();
		}
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the key-down half of back acts: it opens the home screen and then kills this app's
		// process outright instead of finishing activities.
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getAction() == KeyEvent.ACTION_DOWN) {
			Intent intent = new Intent(Intent.ACTION_MAIN);
			intent.addCategory(Intent.CATEGORY_HOME);
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);
			android.os.Process.killProcess(android.os.Process.myPid());
		}
		return super.onKeyDown(keyCode, event);
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
}
