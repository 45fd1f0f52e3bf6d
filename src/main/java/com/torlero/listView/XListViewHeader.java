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
    private final int rotateDuration = 180;

    public XListViewHeader(Context context) {
        super(context);
        initView(context);
    }

    public XListViewHeader(Context context, AttributeSet paramAttributeSet) {
        super(context, paramAttributeSet);
        initView(context);
    }

    private void initView(Context paramContext)
    {
        LayoutParams localLayoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, 0);
        container = ((LinearLayout)LayoutInflater.from(paramContext).inflate(R.layout.xlistview_header, null));
        addView(container, localLayoutParams);
        setGravity(Gravity.BOTTOM);
        arrowImageView = ((ImageView)findViewById(R.id.xlistview_header_arrow));
        hintTextView = ((TextView)findViewById(R.id.xlistview_header_hint_textview));
        progressBar = ((ProgressBar)findViewById(R.id.xlistview_header_progressbar));
        rotateUp = new RotateAnimation(0.0F, -180.0F, 1, 0.5F, 1, 0.5F);
        rotateUp.setDuration(rotateDuration);
        rotateUp.setFillAfter(true);
        rotateDown = new RotateAnimation(-180.0F, 0.0F, 1, 0.5F, 1, 0.5F);
        rotateDown.setDuration(rotateDuration);
        rotateDown.setFillAfter(true);
    }

    public int getVisibleHeight() {
        return container.getHeight();
    }

    public void setState(int paramInt) {
        if (paramInt == state)
            return;
        if (paramInt == 2)
        {
            arrowImageView.clearAnimation();
            arrowImageView.setVisibility(View.GONE);
            progressBar.setVisibility(View.VISIBLE);
        }
        else
        {
            arrowImageView.setVisibility(View.VISIBLE);
            progressBar.setVisibility(View.GONE);
        }
        switch (paramInt)
        {
            case 0:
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
        state = paramInt;
    }

    public void setVisibleHeight(int paramInt)
    {
        if (paramInt < 0 )
            paramInt = 0;
        LayoutParams localLayoutParams = (LayoutParams)container.getLayoutParams();
        localLayoutParams.height = paramInt;
        container.setLayoutParams(localLayoutParams);
    }
}
