/*
 * Keeps the emoji panel's tab state in step with the pager. When page 0 to 6 is selected, it hands
 * that page's tab icon, grid, image resources and names to setupExpressionTab on ChatActivity.
 * Positions outside 0 to 6 are ignored, so an eighth page needs a new case here as well as new
 * fields on the owner.
 */
package com.torlero.activity;

import android.support.v4.view.ViewPager;

class ChatPagerChangeListener implements ViewPager.OnPageChangeListener {
  @Override
  public void onPageScrollStateChanged(int position) {

  }

  @Override
  public void onPageScrolled(int arg0, float arg1, int arg2) {

  }

  @Override
  public void onPageSelected(int position) {
    // Each case passes the same-numbered set of fields, e.g. position 3 uses expressionTabIcon3,
    // expressionGrid3, expressionImgs3 and expressionImgNames3, while page 0 uses the unnumbered
    // arrays.
    switch (position) {
      case 0:
        owner.setupExpressionTab(owner.expressionTabIcon0, owner.expressionGrid0,
            owner.expressionImgs, owner.expressionImgNames);
        break;
      case 1:
        owner.setupExpressionTab(owner.expressionTabIcon1, owner.expressionGrid1,
            owner.expressionImgs1, owner.expressionImgNames1);
        break;
      case 2:
        owner.setupExpressionTab(owner.expressionTabIcon2, owner.expressionGrid2,
            owner.expressionImgs2, owner.expressionImgNames2);
        break;
      case 3:
        owner.setupExpressionTab(owner.expressionTabIcon3, owner.expressionGrid3,
            owner.expressionImgs3, owner.expressionImgNames3);
        break;
      case 4:
        owner.setupExpressionTab(owner.expressionTabIcon4, owner.expressionGrid4,
            owner.expressionImgs4, owner.expressionImgNames4);
        break;
      case 5:
        owner.setupExpressionTab(owner.expressionTabIcon5, owner.expressionGrid5,
            owner.expressionImgs5, owner.expressionImgNames5);
        break;
      case 6:
        owner.setupExpressionTab(owner.expressionTabIcon6, owner.expressionGrid6,
            owner.expressionImgs6, owner.expressionImgNames6);
        break;

      default:
        break;
    }

  }

  final ChatActivity owner;

  ChatPagerChangeListener(ChatActivity owner) {
    this.owner = owner;
  }
}
