/*
 * Builds and shows a bottom-anchored pop-up list of tappable text rows, each with its own color
 * and select callback. Callers queue rows with addItem, call build once to inflate the layout and
 * create the Dialog, may then set the cancel options, and finally call show. Rows are stored as
 * configs and only turned into views inside show, which rebuilds them each time. Tapping a row
 * runs its callback with the row's 1-based position and dismisses the dialog, and the cancel label
 * only dismisses.
 */
package com.torlero.util;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.torlero.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 
 * 自己封装的对话框
 * 
 * 
 */
public class ActionSheetDialog {

	private Context context;
	Dialog dialog;

	private TextView titleView;
	private TextView cancelView;
	private ScrollView scrollView;
	private LinearLayout contentLayout;
	private boolean hasTitle = false;
	private Display display;
	/**
	 * Rows queued by addItem, kept in insertion order; created lazily, so it stays null until the
	 * first addItem and show then adds no rows.
	 */
	private List<DialogConfig> configs;

	public ActionSheetDialog(Context context) {
		this.context = context;
		WindowManager windowManager = (WindowManager) context
				.getSystemService(Context.WINDOW_SERVICE);
		display = windowManager.getDefaultDisplay();
	}

	/**
	 * Turns each queued config into a TextView in contentLayout, so scrollView and contentLayout
	 * from build must already exist.
	 */
	private void addItemViews() {
		if (configs != null && configs.size() > 0) {
			int size = configs.size();
			// With seven or more rows the scroll area is fixed at half the display height so the
			// sheet cannot fill the screen; fewer rows let it wrap its content.
			if (size >= 7) {
				LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) scrollView.getLayoutParams();
				params.height = display.getHeight() / 2;
				scrollView.setLayoutParams(params);
			}
			for (int i = 1; i <= size; i++) {
				DialogConfig config = configs.get(i - 1);
				final String strItem = config.title;
				ThemeColor color = config.color;
				SelectListener callback = config.callback;
				final TextView textView = new TextView(context);
				textView.setText(strItem);
				textView.setTextSize(18);
				textView.setGravity(Gravity.CENTER);
				// The background is chosen from the row's position so that the rounded corners
				// fall on the outer rows. Without a title, three rows get top, mid and btm and a
				// single row gets all; with a title, every row but the last is mid and the last is
				// btm.
				if (size == 1) {
					if (hasTitle) {
						textView.setBackgroundResource(R.drawable.dialog_item_bg_btm);
					} else {
						textView.setBackgroundResource(R.drawable.dialog_item_bg_all);
					}
				} else {
					if (hasTitle) {
						if (i >= 1 && i < size) {
							textView.setBackgroundResource(R.drawable.dialog_item_bg_mid);
						} else {
							textView.setBackgroundResource(R.drawable.dialog_item_bg_btm);
						}
					} else {
						if (i == 1) {
							textView.setBackgroundResource(R.drawable.dialog_item_bg_top);
						} else if (i < size) {
							textView.setBackgroundResource(R.drawable.dialog_item_bg_mid);
						} else {
							textView.setBackgroundResource(R.drawable.dialog_item_bg_btm);
						}
					}
				}
				if (color == null) {
					textView.setTextColor(Color.parseColor(ThemeColor.Blue.getHex()));
				} else {
					textView.setTextColor(Color.parseColor(color.getHex()));
				}

				// 高度
				float scale = context.getResources().getDisplayMetrics().density;
				// Converts 45 dp to pixels, rounding to nearest: at density 2.0, 45 * 2 + 0.5 =
				// 90.5, giving 90 px.
				int height = (int) (45 * scale + 0.5f);
				textView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, height));
				// A final copy of the loop index, so the listener reports 1 for the first row
				// rather than a 0-based list index.
				final int tag = i;
				textView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						callback.onSelect(tag);
						dialog.dismiss();
					}
				});
				contentLayout.addView(textView);
			}
		}

	}

	/**
	 * Must run before setCancelable, setCanceledOnTouchOutside or show, since those use the dialog
	 * and views created here.
	 */
	public ActionSheetDialog build() {
		View view = LayoutInflater.from(context).inflate(R.layout.view_action_sheet, null);
		view.setMinimumWidth(display.getWidth());

		// 获取自定义Dialog布局中的控件
		scrollView = (ScrollView) view.findViewById(R.id.sLayout_content);
		contentLayout = (LinearLayout) view.findViewById(R.id.lLayout_content);
		titleView = (TextView) view.findViewById(R.id.txt_title);
		cancelView = (TextView) view.findViewById(R.id.txt_cancel);
		cancelView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});

		// 定义Dialog布局和参数
		dialog = new Dialog(context, R.style.ActionSheetDialogStyle);
		dialog.setContentView(view);
		Window dialogWindow = dialog.getWindow();
		// Anchors the window to the bottom-left with zero offsets; with the layout's minimum width
		// set to the display width, the sheet spans the bottom edge.
		dialogWindow.setGravity(Gravity.LEFT | Gravity.BOTTOM);
		WindowManager.LayoutParams lp = dialogWindow.getAttributes();
		lp.x = 0;
		lp.y = 0;
		dialogWindow.setAttributes(lp);
		return this;
	}

	/**
	 * Only records the row; no view is made until show, so rows added after build still appear on
	 * the next show.
	 */
	public ActionSheetDialog addItem(String item, ThemeColor color, SelectListener callback) {
		if (configs == null) {
			configs = new ArrayList<DialogConfig>();
		}
		DialogConfig config = new DialogConfig(this, item, color, callback);
		configs.add(config);
		return this;
	}

	/**
	 * Uses the dialog created in build, so it must be called after build.
	 */
	public ActionSheetDialog setCancelable(boolean cancelable) {
		dialog.setCancelable(cancelable);
		return this;
	}

	public ActionSheetDialog setCanceledOnTouchOutside(boolean isCancel) {
		dialog.setCanceledOnTouchOutside(isCancel);
		return this;
	}

	/**
	 * Clears earlier row views first; without this, each repeated show would append another copy
	 * of every row.
	 */
	public void show() {
		contentLayout.removeAllViews();
		addItemViews();
		dialog.show();
	}

}
