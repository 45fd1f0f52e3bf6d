// Stand-in for the Baidu search SDK class com.baidu.mapapi.search.poi.PoiSearch. The real SDK is native
// Android code asking an online service; this one answers a search itself: later, on the main looper, its
// listener gets one page of 10 places named after the keyword (numbered on from the page asked), spread
// inside the bounds asked, each with a plain address built from its coordinates.
package com.baidu.mapapi.search.poi;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class PoiSearch {
	private static final int PAGE_CAPACITY = 10;

	private OnGetPoiSearchResultListener listener;

	private PoiSearch() {
	}

	public static PoiSearch newInstance() {
		return new PoiSearch();
	}

	public void setOnGetPoiSearchResultListener(OnGetPoiSearchResultListener listener) {
		this.listener = listener;
	}

	public boolean searchInBound(final PoiBoundSearchOption option) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				LatLng southwest = option.bound.southwest;
				LatLng northeast = option.bound.northeast;
				List<PoiInfo> pois = new ArrayList<PoiInfo>();
				// Every page, however high its number, is full with 10 places and NO_ERROR, so a
				// caller paging on never reaches the last page the real search has.
				for (int i = 0; i < PAGE_CAPACITY; i++) {
					// rows from south to north, columns scattered from west to east
					double latitude = southwest.latitude + (northeast.latitude - southwest.latitude) * (i + 0.5) / PAGE_CAPACITY;
					double longitude = southwest.longitude + (northeast.longitude - southwest.longitude) * (i * 3 % PAGE_CAPACITY + 0.5) / PAGE_CAPACITY;
					PoiInfo poi = new PoiInfo();
					poi.address = String.format(Locale.ROOT, "%s %d，纬度 %.6f, 经度 %.6f 附近",
							option.keyword, option.pageNum * PAGE_CAPACITY + i + 1, latitude, longitude);
					pois.add(poi);
				}
				PoiResult result = new PoiResult(pois);
				result.error = SearchResult.ERRORNO.NO_ERROR;
				listener.onGetPoiResult(result);
			}
		});
		return true;
	}
}
