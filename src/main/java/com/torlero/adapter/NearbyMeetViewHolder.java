/*
 * Holds package-private references to the widgets of one row so they can be set again without a
 * new view lookup each time. The class has no methods, and its fields stay null until code in this
 * package assigns them.
 */
package com.torlero.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * Views of one meet row of NearbyMeetListAdapter, cached as the row's tag and bound again on each
 * getView.
 */
class NearbyMeetViewHolder {

    View dividerTop;
    View dividerBottom;// 分割线 顶 底

    TextView numberView;// 排列序号
    TextView meetNameView;// 约局名称
    TextView nicknameView;// 昵称
    TextView integrityView;// 诚信
    TextView ktvNameView;// KTV名称
    TextView costView;// 费用
    TextView timeView;// 时间
    TextView descView;// 描述
    TextView joinCountView;// 参加人数
    TextView ageView;// 年龄
    TextView distanceView;// 距离
    TextView budgetView;// 预算

    ImageView biddingButton;// 竞标
    ImageView avatarView;// 头像
    ImageView realSkillView;// 真实属性
    ImageView purposeSkillView;// 目的与服务

    /**
     * Gender is held as its RelativeLayout container, not as a TextView or ImageView like the
     * other fields.
     */
    RelativeLayout genderLayout;// 性别

}
