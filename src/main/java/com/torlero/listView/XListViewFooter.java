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

    public XListViewFooter(Context context, AttributeSet paramAttributeSet)
    {
        super(context, paramAttributeSet);
        initView(context);
    }

    private void initView(Context paramContext)
    {
        context = paramContext;
        LinearLayout localLinearLayout = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.xlistview_footer, null);
        addView(localLinearLayout);
        localLinearLayout.setLayoutParams(new LayoutParams(-1, -2));
        contentView = localLinearLayout.findViewById(R.id.xlistview_footer_content);
        progressView = localLinearLayout.findViewById(R.id.xlistview_footer_progressbar);
        hintView = ((TextView)localLinearLayout.findViewById(R.id.xlistview_footer_hint_textview));
    }

    public int getBottomMargin()
    {
        LayoutParams localLayoutParams = (LayoutParams)contentView.getLayoutParams();
        return localLayoutParams.bottomMargin;
    }

    public void setState(int paramInt)
    {
        hintView.setVisibility(View.INVISIBLE);
        progressView.setVisibility(View.INVISIBLE);
        hintView.setVisibility(View.INVISIBLE);
        if (paramInt == 1)
        {
            hintView.setVisibility(View.VISIBLE);
            hintView.setText(R.string.xlistview_footer_hint_ready);
            return;
        }
        if (paramInt == 2)
        {
            progressView.setVisibility(View.VISIBLE);
            return;
        }
        hintView.setVisibility(View.VISIBLE);
        hintView.setText(R.string.xlistview_footer_hint_normal);
    }

    public void hideContent()
    {
        LayoutParams localLayoutParams = (LayoutParams)contentView.getLayoutParams();
        localLayoutParams.height = 0;
        contentView.setLayoutParams(localLayoutParams);
    }

    public void setBottomMargin(int paramInt)
    {
        if (paramInt >= 0 )
        {
            LayoutParams localLayoutParams = (LayoutParams)contentView.getLayoutParams();
            localLayoutParams.bottomMargin = paramInt;
            contentView.setLayoutParams(localLayoutParams);
        }

    }

    public void showContent()
    {
        LayoutParams localLayoutParams = (LayoutParams)contentView.getLayoutParams();
        localLayoutParams.height = -2;
        contentView.setLayoutParams(localLayoutParams);
    }
}
