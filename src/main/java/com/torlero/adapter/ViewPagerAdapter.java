/*
 * Feeds a fixed list of pre-built views to a ViewPager, using each view object itself as the page
 * key.
 */
package com.torlero.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

public class ViewPagerAdapter extends PagerAdapter {
	private List<View> pages;
	
	
	public ViewPagerAdapter(List<View> pages) {
		super();
		this.pages = pages;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		// The same view instance from the list is added and returned, so a page is never rebuilt,
		// only reattached.
		container.addView(pages.get(position));
		return pages.get(position);
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		// The view is only detached from the container and stays in the list for the next
		// instantiateItem.
		container.removeView(pages.get(position));
	}

	@Override
	public boolean isViewFromObject(View arg0, Object arg1) {
		// Identity comparison works because instantiateItem returns the view itself as the key.
		return arg0 ==arg1;
	}

	@Override
	public int getCount() {
		return pages.size();
	}

}
