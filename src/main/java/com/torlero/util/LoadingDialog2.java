package com.torlero.util;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.TextView;

public class LoadingDialog2 extends Dialog {
	@SuppressWarnings("unused")
	private Context						context		= null;
	private static LoadingDialog2		instance	= null;

	public LoadingDialog2(Context context, int theme) {
		super(context, theme);
	}

	public static LoadingDialog2 showLoading(Context context) {
		instance = new LoadingDialog2(context, 2131296263);
		instance.setContentView(2130903059);
		instance.getWindow().getAttributes().gravity = Gravity.CENTER;
		instance.setCancelable(false);
		instance.setCanceledOnTouchOutside(false);
		return instance;
	}

	public LoadingDialog2 setMessage(String message) {
		TextView messageTextView = (TextView) instance.findViewById(2131427450);
		if (messageTextView != null) {
			messageTextView.setText(message);
		}
		return instance;
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		if (instance == null) {
			return;
		}
		ImageView spaceshipImage = (ImageView) instance.findViewById(2131427449);
		AnimationDrawable spaceshipAnimation = (AnimationDrawable) spaceshipImage.getBackground();
		spaceshipAnimation.start();
	}
}
