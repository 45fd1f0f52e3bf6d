// Stand-in for the Baidu search SDK class com.baidu.mapapi.search.poi.PoiBoundSearchOption (the real SDK
// is native Android code calling an online service): a keyword search for places inside a box, one page
// of results at a time.
package com.baidu.mapapi.search.poi;

import com.baidu.mapapi.model.LatLngBounds;

public class PoiBoundSearchOption {
	LatLngBounds bound;
	String keyword;
	int pageNum;

	public PoiBoundSearchOption bound(LatLngBounds bound) {
		this.bound = bound;
		return this;
	}

	public PoiBoundSearchOption keyword(String keyword) {
		this.keyword = keyword;
		return this;
	}

	// the page index, from 0
	public PoiBoundSearchOption pageNum(int pageNum) {
		this.pageNum = pageNum;
		return this;
	}
}
