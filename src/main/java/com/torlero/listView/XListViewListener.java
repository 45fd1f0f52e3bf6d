/*
 * Callbacks for a header released past its threshold, and for a footer pulled or tapped.
 */
package com.torlero.listView;

public  interface XListViewListener {
    public void onRefresh();
    public void onLoadMore();
}
