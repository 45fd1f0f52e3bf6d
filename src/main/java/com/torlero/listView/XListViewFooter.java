/*
 * Footer for XListView whose content's bottom margin is the pull-up distance: 0 at rest, growing
 * as the user drags. setState shows the normal hint (0), the ready hint (1) or only the progress
 * bar (2). hideContent and showContent collapse or restore the content when pull-to-load is
 * switched off or on.
 */
package com.torlero.listView;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torlero.R;

public class XListViewFooter extends LinearLayout
{
    private View contentView;
    private View progressView;
    private TextView hintView;
    private Context context;

    public XListViewFooter(Context context)
    {
        super(context);
        initView(context);
    }

    public XListViewFooter(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        initView(context);
    }

    private void initView(Context context)
    {
        this.context = context;
        // Inflated without a parent, then added; the layout parameters are set after adding so the
        // row fills the width.
        LinearLayout layout = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.xlistview_footer, null);
        addView(layout);
        layout.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        contentView = layout.findViewById(R.id.xlistview_footer_content);
        progressView = layout.findViewById(R.id.xlistview_footer_progressbar);
        hintView = ((TextView)layout.findViewById(R.id.xlistview_footer_hint_textview));
    }

    /**
     * The cast needs the content's parent to be a LinearLayout, since only then are its params
     * LinearLayout params.
     */
    public int getBottomMargin()
    {
        LayoutParams params = (LayoutParams)contentView.getLayoutParams();
        return params.bottomMargin;
    }

    /**
     * Hides both views and then shows exactly one. State 1 shows the ready text, state 2 shows
     * only the progress bar, and any other value shows the normal text.
     */
    public void setState(int state)
    {
        hintView.setVisibility(View.INVISIBLE);
        progressView.setVisibility(View.INVISIBLE);
        hintView.setVisibility(View.INVISIBLE);
        if (state == 1)
        {
            hintView.setVisibility(View.VISIBLE);
            hintView.setText(R.string.xlistview_footer_hint_ready);
            return;
        }
        if (state == 2)
        {
            progressView.setVisibility(View.VISIBLE);
            return;
        }
        hintView.setVisibility(View.VISIBLE);
        hintView.setText(R.string.xlistview_footer_hint_normal);
    }

    /**
     * Height 0 collapses the content while the footer view itself stays in the list.
     */
    public void hideContent()
    {
        LayoutParams params = (LayoutParams)contentView.getLayoutParams();
        params.height = 0;
        contentView.setLayoutParams(params);
    }

    /**
     * A negative margin is ignored rather than clamped, so the previous margin stays.
     */
    public void setBottomMargin(int margin)
    {
        if (margin >= 0 )
        {
            LayoutParams params = (LayoutParams)contentView.getLayoutParams();
            params.bottomMargin = margin;
            contentView.setLayoutParams(params);
        }

    }

    public void showContent()
    {
        LayoutParams params = (LayoutParams)contentView.getLayoutParams();
        params.height = LayoutParams.WRAP_CONTENT;
        contentView.setLayoutParams(params);
    }
}
