// Stand-in for the Baidu search SDK class com.baidu.mapapi.search.geocode.GeoCoder. The real SDK is
// native Android code asking an online service; this one answers a reverse geocode itself: later, on the
// main looper, its listener gets a result with the point asked and a plain address built from that
// point's coordinates.
package com.baidu.mapapi.search.geocode;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;

import java.util.Locale;

public class GeoCoder {
	private OnGetGeoCoderResultListener listener;

	private GeoCoder() {
	}

	public static GeoCoder newInstance() {
		return new GeoCoder();
	}

	public void setOnGetGeoCodeResultListener(OnGetGeoCoderResultListener listener) {
		this.listener = listener;
	}

	public boolean reverseGeoCode(ReverseGeoCodeOption option) {
		final LatLng point = option.location;
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				// a destroyed GeoCoder reports nothing
				if (listener == null) {
					return;
				}
				ReverseGeoCodeResult result = new ReverseGeoCodeResult(point,
						String.format(Locale.ROOT, "纬度 %.6f, 经度 %.6f 附近", point.latitude, point.longitude));
				// Always NO_ERROR here, where the real service may answer RESULT_NOT_FOUND or a
				// network error.
				result.error = SearchResult.ERRORNO.NO_ERROR;
				listener.onGetReverseGeoCodeResult(result);
			}
		});
		return true;
	}

	public void destroy() {
		listener = null;
	}
}
