// Stand-in for the Baidu map SDK class com.baidu.mapapi.map.BitmapDescriptor (the real SDK is native
// Android code: a map renderer): a marker's image, a bitmap or a drawable resource.
package com.baidu.mapapi.map;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

public final class BitmapDescriptor {
	private Bitmap bitmap;
	private final int resourceId;

	BitmapDescriptor(Bitmap bitmap, int resourceId) {
		this.bitmap = bitmap;
		this.resourceId = resourceId;
	}

	// null when there is no usable image; the map then draws a dot
	Bitmap getBitmap(Resources resources) {
		if (bitmap == null && resourceId != 0) {
			bitmap = BitmapFactory.decodeResource(resources, resourceId);
		}
		return bitmap == null || bitmap.isRecycled() ? null : bitmap;
	}
}
