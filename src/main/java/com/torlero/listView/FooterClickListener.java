package com.torlero.listView;

import android.view.View;

class FooterClickListener implements View.OnClickListener
{
    final XListView listView;

    FooterClickListener(XListView paramXListView)
    {
        listView = paramXListView;
    }

    @Override
    public void onClick(View paramView)
    {
        listView.startLoadMore();
    }
}
