/*
 * Full-screen loading dialog with an animated image and an optional message, built through the
 * static create factory. The factory stores the newest dialog in a static field, and both
 * setMessage and the focus callback act on that stored dialog rather than on the receiver. The
 * dialog cannot be cancelled by the back key or by an outside touch.
 */
package com.torlero.util;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.TextView;

import com.torlero.R;

/**
 * 
 * 自己封装的对话框
 * 
 * 
 */
public class LoadingDialog extends Dialog {

	/**
	 * Holds only the most recent dialog made by create; each create call replaces it.
	 */
	private static LoadingDialog instance = null;
	private Context context = null;

	public LoadingDialog(Context context, int theme) {
		super(context, theme);
	}

	/**
	 * 创建新dialog
	 * 
	 * @param context
	 *            上下文
	 * @return 返回自定义Dialog
	 */
	public static LoadingDialog create(Context context) {
		instance = new LoadingDialog(context, R.style.loadingDialog);
		instance.setContentView(R.layout.dialog_loading);// 自定义dialog对应的布局内容
		instance.getWindow().getAttributes().gravity = Gravity.CENTER;
		instance.setCancelable(false);
		instance.setCanceledOnTouchOutside(false);
		return instance;
	}

	/**
	 * 更新内容
	 * 
	 * */
	public LoadingDialog setMessage(String content) {
		TextView progressTxt = (TextView) instance.findViewById(R.id.progress_txt);
		if (progressTxt != null) {
			progressTxt.setText(content);
		}
		return instance;
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		// The frame animation is started once the window gains focus; progress_img must have an
		// AnimationDrawable background, or the cast fails.
		if (instance != null) {
			ImageView imageView = (ImageView) instance.findViewById(R.id.progress_img);
			// 加载动画
			AnimationDrawable animationDrawable = (AnimationDrawable) imageView.getBackground();
			animationDrawable.start();
		}
	}

}
