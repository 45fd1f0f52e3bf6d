/*
 * Wraps a themed Dialog rather than extending it. show() inflates the layout, collects the five
 * dot views into dots, starts a DotAnimator thread and then shows the dialog. The animator and
 * LoadingHandler are both given this object and share dots, currentIndex and the animating flag.
 * dismiss() clears animating and then closes the dialog.
 */
package com.torlero.util;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.torlero.R;

/**
 * Modal loading dialog whose five dots light up in turn. Back and outside touches don't close it,
 * only dismiss().
 */
public class DotsLoadingDialog {
	Context context;
	Dialog dialog;
	ImageView dot1;
	ImageView dot2;
	ImageView dot3;
	ImageView dot4;
	ImageView dot5;
	
	ImageView[] dots;
	/**
	 * True from construction until dismiss(). Nothing in the shown code sets it back to true, so a
	 * dismissed dialog keeps it false if shown again.
	 */
	boolean animating;
	/**
	 * Index of the next dot to highlight. LoadingHandler keeps it within 0..4.
	 */
	int currentIndex = 1;
	
	/**
	 * Bound to the Looper of the constructing thread, so construct this on the UI thread for the
	 * dot updates to touch views safely.
	 */
	Handler handler = new LoadingHandler(this);
	
	/**
	 * Given this object. Because show() makes the dialog non-cancelable, this only runs if code
	 * calls cancel() on the dialog.
	 */
	DialogInterface.OnCancelListener cancelListener = new CancelListener(this);
	

	public DotsLoadingDialog(Context context) {
		super();
		this.context = context;
		animating = true;
		// Created once here and reused by every show(), which replaces its content each time.
		dialog = new Dialog(context, R.style.MyProgressDialog);
		
		dialog.setOnCancelListener(cancelListener);
	}
	
	public void show(){
		
		LayoutInflater inflater=(LayoutInflater) context.getSystemService(context.LAYOUT_INFLATER_SERVICE);
		// Inflated with no parent, so the dialog window decides the root view's size.
		View loadingDialogView = inflater.inflate(R.layout.myprogressdialog, null);
		
		

		
		// Each show() sets new content, so the five dot references are looked up again and
		// replaced.
		dialog.setContentView(loadingDialogView);
		dialog.setCanceledOnTouchOutside(false);
		dialog.setCancelable(false);
		 dot1 = (ImageView) dialog.findViewById(R.id.ImageView7);
		 dot2	= (ImageView) dialog.findViewById(R.id.ImageView8);
		 dot3 = (ImageView) dialog.findViewById(R.id.ImageView9);
		 dot4 = (ImageView) dialog.findViewById(R.id.ImageView10);
		 dot5 = (ImageView) dialog.findViewById(R.id.ImageView11);
		 
		 // The handler reads dots, so this array must exist before the animator thread starts.
		 dots = new ImageView[]{dot1,dot2,dot3,dot4,dot5};
		 
		 // background thread that drives the dot animation
		 Thread t = new Thread(new DotAnimator(this));
		 // Every call to show() starts another thread.
		 t.start();
		 
		 
		// Shown after the thread starts, so the animator may send updates before the dialog is
		// visible.
		dialog.show();
	}
	public void dismiss(){
		animating = false;
		// The flag is cleared before the dialog closes.
		dialog.dismiss();
	}

	public boolean isShowing(){
		// Reports the wrapped dialog's state, which the animating flag does not track.
		return dialog.isShowing();
	}
}
