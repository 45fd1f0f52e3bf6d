/*
 * Pages the chat's emoji grids in a ViewPager, using the owner's expressionGrids list as the page
 * set. Both the page count and each page view come straight from that list.
 */
package com.torlero.activity;

import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

class ChatEmojiPagerAdapter extends PagerAdapter {
  @Override
  public Parcelable saveState() {
    // No state is saved, and restoreState ignores whatever it receives.
    return null;
  }

  @Override
  public Object instantiateItem(View container, int position) {
    ((ViewPager) container).addView(owner.expressionGrids.get(position));
    // The grid view itself serves as the page key, which is why isViewFromObject compares by
    // identity.
    return owner.expressionGrids.get(position);
  }

  @Override
  public void restoreState(Parcelable state, ClassLoader loader) {}

  @Override
  public void startUpdate(View container) {}

  @Override
  public void destroyItem(View container, int position, Object object) {
    ((ViewPager) container).removeView(owner.expressionGrids.get(position));
  }

  @Override
  public boolean isViewFromObject(View arg0, Object arg1) {
    return arg0 == arg1;
  }

  @Override
  public int getCount() {
    return owner.expressionGrids.size();
  }

  @Override
  public void finishUpdate(View container) {}

  final ChatActivity owner;

  ChatEmojiPagerAdapter(ChatActivity owner) {
    this.owner = owner;
  }
}
