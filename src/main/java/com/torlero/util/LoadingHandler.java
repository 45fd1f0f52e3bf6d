/*
 * Drives the dot animation of a DotsLoadingDialog: each handled message lights one of five dots,
 * dims the one before it, and advances the dialog's shared currentIndex.
 */
package com.torlero.util;

import android.os.Handler;
import android.os.Message;

import com.torlero.R;

class LoadingHandler extends Handler{

	final DotsLoadingDialog outer;
	
	LoadingHandler(DotsLoadingDialog outer) {
		super();
		this.outer = outer;
	}

	// highlights the current dot, resets the previous one and moves on cyclically
	@Override
	public void handleMessage(Message msg) {
		
		System.out.println("后台"+outer.currentIndex);
		outer.dots[outer.currentIndex].setImageDrawable(outer.context.getResources().getDrawable(R.drawable.progress_image2));
		// Adding 5 before subtracting keeps the index non-negative; at index 0 the previous dot is
		// (0+5-1)%5 = 4.
		outer.dots[(outer.currentIndex+5-1)%5].setImageDrawable(outer.context.getResources().getDrawable(R.drawable.progress_image1));
		outer.currentIndex++;
		// Wraps past the last dot, for example 4 becomes 5 and then 5 % 5 = 0.
		outer.currentIndex = (outer.currentIndex + 5) % 5;
		super.handleMessage(msg);
	}
	
	
	
}
