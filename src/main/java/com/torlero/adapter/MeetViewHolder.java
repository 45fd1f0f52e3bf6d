package com.torlero.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * Views of one meet row, cached as the row's tag and bound again on each getView.
 */
class MeetViewHolder {
    final MarkerMeetAdapter adapter;

    MeetViewHolder(MarkerMeetAdapter adapter) {
        this.adapter = adapter;
    }

    ImageView avatar; // 头像
    TextView nameText; // 姓名
    TextView descText; // 描述
    TextView priceText; // 价格
    ImageView statusIcon;// 竞标状态
    ImageView realIcon;// 真实属性
    ImageView purposeIcon;// 目的与服务

    TextView indexText;// 排列序号

    View bottomDivider;
    View topDivider;// 分割线 底 顶

}
