/*
 * Builds its only view in code instead of from a layout: a black, title-less ImageView that scales
 * the picture to fit inside the screen. It then hands the URI to the Universal Image Loader
 * singleton.
 */
package com.torlero.imgbrowser.activity;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Window;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * Shows one picture full screen. The "image_index" extra is its full URI: an http address or a
 * "file://" path.
 */
public class ImagePagerActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must run before setContentView, or Android throws AndroidRuntimeException.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		ImageView imageView = new ImageView(this);
		imageView.setBackgroundColor(Color.BLACK);
		imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
		setContentView(imageView);
		String imageUrl = getIntent().getStringExtra("image_index");
		// The ImageLoader must have been initialised before this runs. Loading is asynchronous, so
		// the screen stays black until the picture arrives.
		ImageLoader.getInstance().displayImage(imageUrl, imageView);
	}

}
