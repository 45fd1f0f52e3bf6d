/*
 * Scroll listener that XListView also notifies while the header or footer changes height.
 */
package com.torlero.listView;

import android.view.View;
import android.widget.AbsListView;

public interface XListViewScrollListener extends AbsListView.OnScrollListener
{
    public void onListViewScrolled(View view);
}
