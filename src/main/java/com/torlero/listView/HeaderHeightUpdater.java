/*
 * After the first layout pass, stores the header content's measured height as XListView's pull
 * threshold, then unregisters itself so later layouts never change that value.
 */
package com.torlero.listView;

import android.view.ViewTreeObserver;

class HeaderHeightUpdater implements ViewTreeObserver.OnGlobalLayoutListener
{
    final XListView listView;

    HeaderHeightUpdater(XListView listView)
    {
        this.listView = listView;
    }

    @Override
    public void onGlobalLayout()
    {
        this.listView.headerHeight = this.listView.headerContent.getHeight();
        this.listView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
    }
}
