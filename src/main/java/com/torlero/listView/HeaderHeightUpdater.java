package com.torlero.listView;

import android.view.ViewTreeObserver;

class HeaderHeightUpdater implements ViewTreeObserver.OnGlobalLayoutListener
{
    final XListView listView;

    HeaderHeightUpdater(XListView paramXListView)
    {
        this.listView = paramXListView;
    }

    @Override
    public void onGlobalLayout()
    {
        this.listView.headerHeight = this.listView.headerContent.getHeight();
        this.listView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
    }
}
