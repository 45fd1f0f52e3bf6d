// Stand-in for the Baidu map SDK class com.baidu.mapapi.map.MapView. The real SDK is native Android code
// (a map renderer drawing map tiles); this View draws a plain background, the location dot and the
// markers of its BaiduMap (their icons, or dots), and turns a tap into a marker click or a map click.
// Screen and map points are related by a flat projection around the status target: 256 pixels span
// the 360 degrees of longitude at zoom 0, twice as many at each further level.
package com.baidu.mapapi.map;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.baidu.mapapi.model.LatLng;

public class MapView extends View {
	private final BaiduMap map = new BaiduMap(this);
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final float dot = 6 * getResources().getDisplayMetrics().density;

	public MapView(Context context) {
		super(context);
	}

	public MapView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public BaiduMap getMap() {
		return map;
	}

	// there is no renderer to pause, resume or free
	public void onResume() {
	}

	public void onPause() {
	}

	public void onDestroy() {
	}

	// degrees of longitude per pixel at the current zoom
	private double degreesPerPixel() {
		return 360 / (256 * Math.pow(2, map.getMapStatus().zoom));
	}

	// degrees of latitude per pixel: the same distance on the ground
	private double latitudeDegreesPerPixel() {
		// Unlike the real SDK's Mercator map, the north-south scale is fixed by the centre's
		// latitude, so points far north or south of the centre are drawn a little off.
		return degreesPerPixel() * Math.cos(Math.toRadians(map.getMapStatus().target.latitude));
	}

	float screenX(LatLng point) {
		return (float) (getWidth() / 2.0 + (point.longitude - map.getMapStatus().target.longitude) / degreesPerPixel());
	}

	float screenY(LatLng point) {
		return (float) (getHeight() / 2.0 - (point.latitude - map.getMapStatus().target.latitude) / latitudeDegreesPerPixel());
	}

	LatLng pointAt(float x, float y) {
		LatLng target = map.getMapStatus().target;
		return new LatLng(target.latitude - (y - getHeight() / 2.0) * latitudeDegreesPerPixel(),
				target.longitude + (x - getWidth() / 2.0) * degreesPerPixel());
	}

	@Override
	protected void onDraw(Canvas canvas) {
		canvas.drawColor(0xFFF2EFE9);
		MyLocationData location = map.myLocationData;
		if (map.myLocationEnabled && location != null) {
			LatLng point = new LatLng(location.latitude, location.longitude);
			// accuracy is in metres; a degree of latitude is about 111 km
			float radius = (float) (location.accuracy / 111320 / latitudeDegreesPerPixel());
			paint.setColor(0x332196F3);
			canvas.drawCircle(screenX(point), screenY(point), radius, paint);
			paint.setColor(0xFF2196F3);
			canvas.drawCircle(screenX(point), screenY(point), dot, paint);
		}
		paint.setColor(0xFFE53935);
		for (Marker marker : map.markers) {
			float x = screenX(marker.getPosition());
			float y = screenY(marker.getPosition());
			Bitmap icon = marker.icon == null ? null : marker.icon.getBitmap(getResources());
			if (icon != null) {
				// the icon stands on its point, centred above it
				canvas.drawBitmap(icon, x - icon.getWidth() / 2f, y - icon.getHeight(), null);
			} else {
				canvas.drawCircle(x, y, dot, paint);
			}
		}
	}

	private boolean hits(Marker marker, float tapX, float tapY) {
		float x = screenX(marker.getPosition());
		float y = screenY(marker.getPosition());
		Bitmap icon = marker.icon == null ? null : marker.icon.getBitmap(getResources());
		if (icon != null) {
			return Math.abs(tapX - x) <= icon.getWidth() / 2f && tapY <= y && tapY >= y - icon.getHeight();
		}
		return Math.hypot(tapX - x, tapY - y) <= 2 * dot;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Every finger lift counts as a tap, even at the end of a drag; unlike the real map, no
		// gesture pans or zooms it.
		if (event.getAction() == MotionEvent.ACTION_UP) {
			Marker tapped = null;
			// the marker drawn last is on top
			for (int i = map.markers.size() - 1; i >= 0 && tapped == null; i--) {
				if (hits(map.markers.get(i), event.getX(), event.getY())) {
					tapped = map.markers.get(i);
				}
			}
			map.onTap(tapped, pointAt(event.getX(), event.getY()));
		}
		return true;
	}
}
