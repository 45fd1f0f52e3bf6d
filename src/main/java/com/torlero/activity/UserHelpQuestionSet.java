/*
 * Shows a help page in an embedded WebView, chosen by the "tag" extra of the launching intent.
 * initViews enables JavaScript, keeps link navigation inside the view through a plain
 * WebViewClient, then loads one of several pages. The back row behaves like the system back key.
 */
package com.torlero.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;

import com.torlero.R;
import com.torlero.util.ApiUrls;

public class UserHelpQuestionSet extends Activity implements OnClickListener {
	private LinearLayout backLayout;
	private String tag;
	private WebView webView;
	private void initViews() {
		backLayout=(LinearLayout)findViewById(R.id.question_set_back);
		webView=(WebView)findViewById(R.id.user_help_question_web);
		webView.setWebViewClient(new WebViewClient());
		webView.getSettings().setJavaScriptEnabled(true);   //开启JavaScript支持
		backLayout.setOnClickListener(this);
		Intent intent=getIntent();
		// The extra is required: a missing tag leaves null here and the equals call below throws.
		tag=intent.getStringExtra("tag");
		// Tags 1, 2 and 4 load the same FAQ page, whose host comes from the server.host system
		// property with a built-in fallback. 3 and 6 load fixed site pages, 5 loads
		// ApiUrls.viewLicenseLabel, and any other value leaves the view blank.
		if (tag.equals("1")) {
			webView.loadUrl("http://" + System.getProperty("server.host", "203.0.113.10") + ":8090/bserver/struts/sys/getFaqBserverList.action");
		}else if (tag.equals("2")) {
			webView.loadUrl("http://" + System.getProperty("server.host", "203.0.113.10") + ":8090/bserver/struts/sys/getFaqBserverList.action");
		}else if (tag.equals("3")) {
			webView.loadUrl("http://www.songapp.example/");
		}else if (tag.equals("4")) {
			webView.loadUrl("http://" + System.getProperty("server.host", "203.0.113.10") + ":8090/bserver/struts/sys/getFaqBserverList.action");
		}else if (tag.equals("5")) {
			webView.loadUrl(ApiUrls.viewLicenseLabel);
		}else if (tag.equals("6")) {
			webView.loadUrl("http://www.songapp.example/bbs/forum.php");
		}
	}

	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.user_help_set);
		initViews();
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.question_set_back:
			this.onBackPressed();
			break;
		}
		
	}
}
