/*
 * Loading dialog made through the static showLoading, which builds a new instance, stores it in a
 * static field and returns it without showing it. setMessage and the focus callback both work
 * through that static, so they act on the most recently built dialog, not necessarily on the
 * object they are called on. Each focus change starts the frame animation behind loading_image.
 */
package com.torlero.util;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.TextView;

import com.torlero.R;

public class CustomProgressDialog extends Dialog {
	@SuppressWarnings("unused")
	private Context						context		= null;
	private static CustomProgressDialog		instance	= null;

	public CustomProgressDialog(Context context, int theme) {
		super(context, theme);
	}

	public static CustomProgressDialog showLoading(Context context) {
		// Each call overwrites the static instance. The earlier dialog stays reachable only
		// through whatever reference its caller kept.
		instance = new CustomProgressDialog(context, R.style.CustomProgressDialog);
		instance.setContentView(R.layout.customprogressdialog);
		instance.getWindow().getAttributes().gravity = Gravity.CENTER;
		// Together with the next line, this stops Back presses and outside taps from closing it,
		// so only dismiss closes it.
		instance.setCancelable(false);
		instance.setCanceledOnTouchOutside(false);
		return instance;
	}

	public CustomProgressDialog setMessage(String message) {
		TextView messageTextView = (TextView) instance.findViewById(R.id.loading_message);
		// Does nothing if the layout has no loading_message view.
		if (messageTextView != null) {
			messageTextView.setText(message);
		}
		// Returns the static instance, so calls like showLoading(c).setMessage(m).show() can be
		// chained.
		return instance;
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		if (instance == null) {
			return;
		}
		ImageView loadingImage = (ImageView) instance.findViewById(R.id.loading_image);
		// The background of loading_image must be an AnimationDrawable, or this cast throws
		// ClassCastException.
		AnimationDrawable loadingAnimation = (AnimationDrawable) loadingImage.getBackground();
		// Started here rather than in showLoading, because an AnimationDrawable started before its
		// window has focus may not run. This also runs when focus is lost.
		loadingAnimation.start();
	}
}
