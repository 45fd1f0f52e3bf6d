/*
 * Edits the package's extra description and hands it back to CreatePackageActivity through
 * preferences rather than an intent result. onCreate pre-fills the text when the havaAddInfo flag
 * is set, and the save click writes the flag and the text before closing.
 */
package com.torlero.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.torlero.R;
import com.torlero.util.PreferenceUtil;
import com.torlero.util.ToastUtil;

public class CreatePackageAddInfo extends Activity implements View.OnClickListener {
	private LinearLayout backLayout;
	private EditText contentEdit;
	private Button saveButton;
	private Context context;

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.head_layout_add_info:
			finish();
			break;
		case R.id.save:
			String content = contentEdit.getText().toString();
			// Empty text is rejected and nothing is written, so any text saved earlier stays in
			// place.
			if (TextUtils.isEmpty(content)) {
				ToastUtil.showWithIcon(context, R.drawable.send_err, "附加内容不能为空");
			} else {
				// The flag is what CreatePackageActivity.onResume checks before reading the text
				// back.
				PreferenceUtil.putBoolean(context, "havaAddInfo", true);
				PreferenceUtil.putString(context, "packageAddInfo", content);
				finish();
			}
			break;

		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.create_package_add_info);
		context = this;
		backLayout = (LinearLayout) findViewById(R.id.head_layout_add_info);
		contentEdit = (EditText) findViewById(R.id.content_create_pack_add_info);
		saveButton = (Button) findViewById(R.id.save);
		if (PreferenceUtil.getBoolean(context, "havaAddInfo")) {
			contentEdit.setText(PreferenceUtil.getString(context, "packageAddInfo"));
		}
		backLayout.setOnClickListener(this);
		saveButton.setOnClickListener(this);
	}
}
