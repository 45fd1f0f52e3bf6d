/*
 * Renders a view that is not attached to a window into an ARGB_8888 bitmap, so it can be used as a
 * plain image.
 */
package com.torlero.util;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

public class BitmapUtils {

	/**
	 * Draws a view that is not on screen (a freshly inflated marker layout) into a bitmap of its
	 * measured size: it is measured without limits and laid out at the origin first.
	 */
	public static Bitmap getViewBitmap(View view) {
		view.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
				View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
		view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
		// If the view measures 0 wide or 0 high, createBitmap throws IllegalArgumentException.
		Bitmap bitmap = Bitmap.createBitmap(view.getMeasuredWidth(), view.getMeasuredHeight(),
				Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		// draw paints the view's background and all its children onto the bitmap's canvas.
		view.draw(canvas);
		return bitmap;
	}

}
