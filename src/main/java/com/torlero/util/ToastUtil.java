/*
 * Toast whose view is inflated from custom_toast, so that its icon and message can be changed in
 * place. makeText builds a vertically centered toast with that view. The showWithIcon variants
 * share one static toast: the first call creates it, and later calls reuse it. setIcon and setText
 * edit the icon and message views inside that layout.
 */
package com.torlero.util;

import android.content.Context;
import android.os.Build;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.torlero.R;

public class ToastUtil extends Toast {

	/**
	 * Shared by all showWithIcon calls; it holds the context from the first call and keeps the
	 * duration set at creation unless the duration overload changes it.
	 */
	static ToastUtil toast;

	public ToastUtil(Context context) {
		super(context);
	}

	public static ToastUtil makeText(Context context, int resId, int duration) {
		return makeText(context, context.getResources().getText(resId), duration);
	}

	/**
	 * Make a toast from the custom layout with the given text.
	 * 
	 * @param context
	 *            The context to use. Usually your {@link android.app.Application} or
	 *            {@link android.app.Activity} object.
	 * @param text
	 *            The text to show. Can be formatted text.
	 * @param duration
	 *            How long to display the message. Either {@link #LENGTH_SHORT} or {@link #LENGTH_LONG}
	 * 
	 */
	public static ToastUtil makeText(Context context, CharSequence text, int duration) {
		ToastUtil result = new ToastUtil(context);
		LayoutInflater inflate = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View v = inflate.inflate(R.layout.custom_toast, null);
		TextView tv = (TextView) v.findViewById(R.id.message);
		tv.setText(text);
		result.setView(v);
		// Centers the toast vertically with zero offsets, replacing the default position.
		result.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
		result.setDuration(duration);
		return result;
	}

	public static void showWithIcon(int icon, int res, int duration, Context context) {
		// An existing toast is reused rather than rebuilt; only on API levels below 14 is it
		// cancelled first, before show is called again.
		if (toast != null) {
			if (Build.VERSION.SDK_INT < 14) {
				toast.cancel();
			}
		} else {
			toast = makeText(context, res, duration);
		}
		// Shows first and then sets icon and text, so these edits change the view of the toast
		// already displayed; on first creation the text is set twice.
		toast.show();
		toast.setIcon(icon);
		toast.setText(res);
		toast.setDuration(duration);
	}

	public static void showWithIcon(Context context, int icon, String res) {
		if (toast != null) {
			if (Build.VERSION.SDK_INT < 14) {
				toast.cancel();
			}
		} else {
			toast = makeText(context, res, LENGTH_SHORT);
		}
		toast.show();
		toast.setIcon(icon);
		toast.setText(res);
	}

	public static void showWithIcon(Context context, int icon, int res) {
		if (toast != null) {
			if (Build.VERSION.SDK_INT < 14) {
				toast.cancel();
			}
		} else {
			toast = makeText(context, res, LENGTH_SHORT);
		}
		toast.show();
		toast.setIcon(icon);
		toast.setText(res);
	}

	/**
	 * Update the icon of a Toast. If this Toast wasn't created with {@link #makeText(Context, int, int)} or
	 * {@link #makeText(Context, CharSequence, int)} or the view has no ImageView, this method throws a RuntimeException.
	 * 
	 * @param icon
	 *            the resourceId of the new icon
	 */
	public void setIcon(int icon) {
		// Throws unless the view has both a layout and an ImageView with id icon, which only views
		// built by makeText provide here.
		if (getView() == null) {
			throw new RuntimeException("This Toast was not created with Toast.makeText()");
		}
		ImageView v = (ImageView) getView().findViewById(R.id.icon);
		if (v == null) {
			throw new RuntimeException("This Toast was not created with Toast.makeText()");
		}
		v.setImageResource(icon);
	}

	/**
	 * Update the text in a Toast. If this Toast was not created with {@link #makeText(Context, int, int)} or
	 * {@link #makeText(Context, CharSequence, int)} or the view has no TextView, this method throws a RuntimeException.
	 * 
	 * @param s
	 *            The new text for the Toast.
	 */
	@Override
	public void setText(CharSequence s) {
		if (getView() == null) {
			throw new RuntimeException("This Toast was not created with Toast.makeText()");
		}
		// Replaces Toast's own setText so that the text goes into the message view of the custom
		// layout.
		TextView tv = (TextView) getView().findViewById(R.id.message);
		if (tv == null) {
			throw new RuntimeException("This Toast was not created with Toast.makeText()");
		}
		tv.setText(s);
	}

}
