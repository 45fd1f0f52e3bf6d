/*
 * Header for XListView whose container height is the visible pull-down height, starting at 0.
 * setState moves among normal (0), ready to refresh (1) and refreshing (2). It flips the arrow up
 * or down with short rotations and swaps the arrow for a progress bar while refreshing.
 */
package com.torlero.listView;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.torlero.R;

public class XListViewHeader extends LinearLayout
{
    private LinearLayout container;
    private ImageView arrowImageView;
    private ProgressBar progressBar;
    private TextView hintTextView;
    private int state = 0;
    private Animation rotateUp;
    private Animation rotateDown;
    /**
     * Duration of each arrow flip, in milliseconds.
     */
    private final int rotateDuration = 180;

    public XListViewHeader(Context context) {
        super(context);
        initView(context);
    }

    public XListViewHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    private void initView(Context context)
    {
        // Height 0 keeps the header collapsed until the user pulls it open.
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, 0);
        container = ((LinearLayout)LayoutInflater.from(context).inflate(R.layout.xlistview_header, null));
        addView(container, params);
        setGravity(Gravity.BOTTOM);
        arrowImageView = ((ImageView)findViewById(R.id.xlistview_header_arrow));
        hintTextView = ((TextView)findViewById(R.id.xlistview_header_hint_textview));
        progressBar = ((ProgressBar)findViewById(R.id.xlistview_header_progressbar));
        // Rotates about the arrow's centre from 0 to -180 degrees; fillAfter keeps the arrow
        // flipped after the animation ends, and rotateDown turns it back.
        rotateUp = new RotateAnimation(0.0F, -180.0F, Animation.RELATIVE_TO_SELF, 0.5F, Animation.RELATIVE_TO_SELF, 0.5F);
        rotateUp.setDuration(rotateDuration);
        rotateUp.setFillAfter(true);
        rotateDown = new RotateAnimation(-180.0F, 0.0F, Animation.RELATIVE_TO_SELF, 0.5F, Animation.RELATIVE_TO_SELF, 0.5F);
        rotateDown.setDuration(rotateDuration);
        rotateDown.setFillAfter(true);
    }

    /**
     * Reads the container's height from the last layout, not its layout parameters.
     */
    public int getVisibleHeight() {
        return container.getHeight();
    }

    public void setState(int newState) {
        // Repeated calls with the same state return at once, so the arrow animation is not
        // restarted on every move event.
        if (newState == state)
            return;
        if (newState == 2)
        {
            // The rotation is cleared first because fillAfter would otherwise keep it applied
            // while the arrow is hidden.
            arrowImageView.clearAnimation();
            arrowImageView.setVisibility(View.GONE);
            progressBar.setVisibility(View.VISIBLE);
        }
        else
        {
            arrowImageView.setVisibility(View.VISIBLE);
            progressBar.setVisibility(View.GONE);
        }
        switch (newState)
        {
            case 0:
                // Leaving the ready state turns the arrow back down; leaving refreshing clears any
                // rotation.
                if (state == 1)
                    arrowImageView.startAnimation(rotateDown);
                if (state == 2)
                    arrowImageView.clearAnimation();
                hintTextView.setText(R.string.xlistview_header_hint_normal);
                break;
            case 1 :
                if (state != 1)
                {
                    arrowImageView.clearAnimation();
                    arrowImageView.startAnimation(rotateUp);
                    hintTextView.setText(R.string.xlistview_header_hint_ready);
                }
                break;
            case 2:
                hintTextView.setText(R.string.xlistview_header_hint_loading);
                break;
        }
        state = newState;
    }

    public void setVisibleHeight(int height)
    {
        // A negative height is clamped, so -15 becomes 0 and the header is fully collapsed.
        if (height < 0 )
            height = 0;
        LayoutParams params = (LayoutParams)container.getLayoutParams();
        params.height = height;
        container.setLayoutParams(params);
    }
}
