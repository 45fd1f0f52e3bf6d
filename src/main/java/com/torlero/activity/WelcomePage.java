/*
 * Splash screen that shows welcome_page and runs GuidePageLauncher after 2000 ms. It finishes
 * itself when stopped, or at once when launched with FLAG_ACTIVITY_BROUGHT_TO_FRONT.
 */
package com.torlero.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.Window;

import com.torlero.R;

public class WelcomePage extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		
		setContentView(R.layout.welcome_page);
		Handler handler = new Handler();
		handler.postDelayed(new GuidePageLauncher(this), 2000);
		// The delayed post is queued before this check, so it stays scheduled even when the
		// activity finishes here.
		if((this.getIntent().getFlags()&Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT)!=0){  
	           this.finish();  
		}  
	}
	
	@Override
	protected void onStop(){
		super.onStop();
		this.finish();
	}

}
