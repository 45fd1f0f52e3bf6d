/*
 * ListView with a pull-down header that triggers a refresh and a pull-up footer that triggers
 * loading more. onTouchEvent turns finger movement into header height or footer bottom margin,
 * while the list sits at its first or last item. On release it either starts a refresh or load
 * through the XListViewListener, or neither. It then animates the header or footer back with a
 * Scroller, and computeScroll applies each frame to whichever one scrollBackState names. The
 * caller must call stopRefresh or stopLoadMore once its work ends, because the refreshing and
 * pullLoading flags block new state changes until then.
 */
package com.torlero.listView;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.AbsListView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Scroller;
import android.widget.TextView;

import com.torlero.R;

public class XListView extends ListView implements AbsListView.OnScrollListener
{
    /**
     * -1 means no previous raw Y is known; onTouchEvent resets it on every release.
     */
    private float lastY = -1.0F;
    private boolean enablePullRefresh = true;
    /**
     * False by default, so the footer has no click listener until setPullLoadEnable(true) is
     * called.
     */
    private boolean enablePullLoad;
    private boolean refreshing = false;
    private boolean pullLoading;
    /**
     * Keeps the footer from being added twice when setAdapter is called more than once.
     */
    private boolean footerAdded = false;
    /**
     * Last total reported by onScroll, which counts the header and footer views too, so
     * totalItemCount - 1 is the footer's position.
     */
    private int totalItemCount;
    /**
     * Package-private so HeaderHeightUpdater can write it; it stays 0 until the first layout, and
     * until then any visible header height counts as past the threshold.
     */
    int headerHeight;
    private XListViewHeader header;
    RelativeLayout headerContent;
    private TextView headerHintText;
    private XListViewFooter footer;
    private Scroller scroller;
    private AbsListView.OnScrollListener scrollListener;
    private XListViewListener refreshListener;
    /**
     * 0 means the running Scroller drives the header height; 1 means it drives the footer bottom
     * margin.
     */
    private int scrollBackState;

    public XListView(Context paramContext)
    {
        super(paramContext);
        initView(paramContext);
    }

    public XListView(Context paramContext, AttributeSet paramAttributeSet )
    {
        super(paramContext, paramAttributeSet);
        initView(paramContext);
    }

    public XListView(Context paramContext, AttributeSet paramAttributeSet, int paramInt)
    {
        super(paramContext, paramAttributeSet, paramInt);
        initView(paramContext);
    }

    /**
     * Adds the damped drag to the header height, which setVisibleHeight clamps at 0. While no
     * refresh is running, it flips the header between ready (1) and normal (0) against
     * headerHeight. With headerHeight 60, a visible height of 68 gives state 1, and 60 or less
     * gives state 0. setSelection(0) keeps the list pinned to the top so the growing header stays
     * on screen.
     */
    private void updateHeaderHeight(float paramFloat)
    {
        header.setVisibleHeight((int)paramFloat + header.getVisibleHeight());
        if (enablePullRefresh && !refreshing) {
            if (header.getVisibleHeight() > headerHeight)
                header.setState(1);
            else
                header.setState(0);
        }
        setSelection(0);
    }

    private void initView(Context paramContext)
    {
        scroller = new Scroller(paramContext, new DecelerateInterpolator());
        // setOnScrollListener is overridden to only store the client's listener, so the superclass
        // call is the only way to make this view the real listener that forwards events.
        super.setOnScrollListener(this);
        header = new XListViewHeader(paramContext);
        headerContent = ((RelativeLayout)header.findViewById(R.id.xlistview_header_content));
        headerHintText = ((TextView)header.findViewById(R.id.xlistview_header_time));
        // Only the header is added here; the footer is added in setAdapter, just before the
        // adapter is set.
        addHeaderView(header);
        footer = new XListViewFooter(paramContext);
        // The content's height is unknown until layout, so HeaderHeightUpdater fills in
        // headerHeight later.
        header.getViewTreeObserver().addOnGlobalLayoutListener(new HeaderHeightUpdater(this));
    }

    /**
     * Grows the footer bottom margin by the damped upward drag and marks the footer ready once the
     * margin exceeds 50 px. A negative sum is ignored by setBottomMargin, so with margin 10 and
     * delta -20 the margin stays 10.
     */
    private void updateFooterHeight(float paramFloat)
    {
        int i = footer.getBottomMargin() + (int)paramFloat;
        if (enablePullLoad && !pullLoading)
        {
            if (i > 50)
                footer.setState(1);
            else
                footer.setState(0);
        }
        footer.setBottomMargin(i);
    }

    /**
     * Only a listener that implements XListViewScrollListener hears about header or footer
     * movement; a plain OnScrollListener gets nothing here.
     */
    private void notifyScrollListener()
    {
        if ((scrollListener instanceof XListViewScrollListener))
        {
            ((XListViewScrollListener)scrollListener).onListViewScrolled(this);
            return;
        }
    }

    /**
     * Animates the header back over 400 ms. The target is 0 normally, and headerHeight while a
     * refresh runs, so the spinner stays visible. A refreshing header at or below headerHeight is
     * left alone. For example, refreshing with height 100 and headerHeight 60 scrolls from 100 by
     * -40, while a non-refreshing height of 45 scrolls from 45 by -45 to 0.
     */
    private void resetHeader()
    {
        int height = header.getVisibleHeight();
        if(height!=0)
        {
            int i = 0;
            if(refreshing&&height<=headerHeight)
                return;
            if(refreshing&&height>headerHeight)
                i = headerHeight;
            scrollBackState = 0;
            scroller.startScroll(0, height, 0, i-height, 400);
            invalidate();
        }
    }

    /**
     * Animates the footer bottom margin from its current value to 0 over 400 ms; a margin of 0
     * needs no animation.
     */
    private void resetFooter() {
        int i = footer.getBottomMargin();
        if (i <= 0)
            return;
        scrollBackState = 1;
        scroller.startScroll(0, i, 0, -i, 400);
        invalidate();
    }
    /**
     * Package-private so FooterClickListener can call it. pullLoading stays true until
     * stopLoadMore, which freezes the footer's ready/normal switching.
     */
    final void startLoadMore() {
        pullLoading = true;
        footer.setState(2);
        if (refreshListener != null)
            refreshListener.onLoadMore();
    }

    /**
     * Does nothing unless a refresh is running; refreshing is cleared first, so resetHeader
     * collapses the header to 0.
     */
    public void stopRefresh() {
        if (refreshing) {
            refreshing = false;
            resetHeader();
        }
    }

    public void setXListViewListener(XListViewListener paramXListViewListener) {
        refreshListener = paramXListViewListener;
    }

    public void setHeaderHint(String paramString)
    {
        headerHintText.setText(paramString);
    }

    /**
     * INVISIBLE, not GONE, so the content keeps its layout space. Disabling does not stop the
     * header from growing during a drag; it only hides the content and skips the refresh trigger.
     */
    public void setPullRefreshEnable(boolean paramBoolean)
    {
        enablePullRefresh = paramBoolean;
        if (!enablePullRefresh)
        {
            headerContent.setVisibility(View.INVISIBLE);
            return;
        }
        headerContent.setVisibility(View.VISIBLE);
    }

    public void stopLoadMore()
    {
        if (pullLoading)
        {
            pullLoading = false;
            footer.setState(0);
            return;
        }
    }

    /**
     * Disabling collapses the footer content and removes the tap handler. Enabling clears
     * pullLoading, which drops any load in progress, and reinstalls the tap handler.
     */
    public void setPullLoadEnable(boolean paramBoolean)
    {
        enablePullLoad = paramBoolean;
        if (!enablePullLoad)
        {
            footer.hideContent();
            footer.setOnClickListener(null);
            return;
        }
        pullLoading = false;
        footer.showContent();
        footer.setState(0);
        footer.setOnClickListener(new FooterClickListener(this));
    }

    @Override
    public void computeScroll()
    {
        if (scroller.computeScrollOffset())
        {
            if (scrollBackState == 0)
            {
                header.setVisibleHeight(scroller.getCurrY());
            }
            else
            {
                footer.setBottomMargin(scroller.getCurrY());
            }
            postInvalidate();
            notifyScrollListener();
        }
        super.computeScroll();
    }

    @Override
    public void onScroll(AbsListView paramAbsListView, int paramInt1, int paramInt2,
                         int paramInt3)
    {
        // Recorded before forwarding so onTouchEvent can tell when the last item, the footer, is
        // visible.
        this.totalItemCount = paramInt3;
        if (scrollListener != null)
            scrollListener.onScroll(paramAbsListView, paramInt1, paramInt2, paramInt3);
    }

    @Override
    public void onScrollStateChanged(AbsListView paramAbsListView, int paramInt) {
        if (scrollListener != null)
            scrollListener.onScrollStateChanged(paramAbsListView, paramInt);
    }

    @Override
    public boolean onTouchEvent(MotionEvent paramMotionEvent)
    {
        // Covers a gesture whose first event reaching here is not ACTION_DOWN, so the first move
        // has a zero delta instead of a jump from -1.
        if (lastY == -1.0F)
            lastY = paramMotionEvent.getRawY();
        switch (paramMotionEvent.getAction())
        {
            // Handles UP, CANCEL and every action other than MOVE and DOWN as a release. At the
            // top, a header taller than headerHeight starts a refresh; at the bottom, a footer
            // margin over 50 px starts a load; then the header or footer is animated back.
            default:
                float f1;
                lastY = -1.0F;
                if (getFirstVisiblePosition() == 0)
                {
                    if ((enablePullRefresh) && (header.getVisibleHeight() > headerHeight))
                    {
                        refreshing = true;
                        header.setState(2);
                        if (refreshListener != null)
                            refreshListener.onRefresh();
                    }
                    resetHeader();
                }else if (getLastVisiblePosition() == totalItemCount - 1)
                {
                    if ((enablePullLoad) && (footer.getBottomMargin() > 50))
                        startLoadMore();
                    resetFooter();
                }
                break;
            case MotionEvent.ACTION_MOVE:
                f1 = paramMotionEvent.getRawY() - lastY;
                lastY = paramMotionEvent.getRawY();
                // the drag distance is damped so header and footer move slower than the finger
                if ((getFirstVisiblePosition() == 0) && ((header.getVisibleHeight() > 0) || (f1 > 0.0F)))
                {
                    updateHeaderHeight(f1 / 1.8F);
                    notifyScrollListener();
                }
                else if ((getLastVisiblePosition() == totalItemCount - 1) && ((footer.getBottomMargin() > 0) || (f1 < 0.0F)))
                    updateFooterHeight(-f1 / 1.8F);
                break;
            case MotionEvent.ACTION_DOWN:
                lastY = paramMotionEvent.getRawY();
                return super.onTouchEvent(paramMotionEvent);
        }
        // Every path still reaches the superclass, so normal list scrolling keeps working during a
        // pull.
        return super.onTouchEvent(paramMotionEvent);
    }

    @Override
    public void setAdapter(ListAdapter paramListAdapter)
    {
        if (!footerAdded)
        {
            footerAdded = true;
            addFooterView(footer);
        }
        super.setAdapter(paramListAdapter);
    }

    @Override
    public void setOnScrollListener(AbsListView.OnScrollListener paramOnScrollListener)
    {
        // The superclass is not told about the listener, so this view stays the real listener and
        // forwards events in onScroll and onScrollStateChanged.
        scrollListener = paramOnScrollListener;
    }
}
