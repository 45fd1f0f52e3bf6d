package com.torlero.listView;

import android.view.View;
import android.widget.AbsListView;

public abstract interface XListViewScrollListener extends AbsListView.OnScrollListener
{
    public abstract void onListViewScrolled(View view);
}
