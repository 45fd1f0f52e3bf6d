/*
 * Starts a load-more on the owning XListView when the footer is tapped.
 */
package com.torlero.listView;

import android.view.View;

class FooterClickListener implements View.OnClickListener
{
    final XListView listView;

    FooterClickListener(XListView listView)
    {
        this.listView = listView;
    }

    @Override
    public void onClick(View view)
    {
        listView.startLoadMore();
    }
}
