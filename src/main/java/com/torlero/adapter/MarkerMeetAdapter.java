/*
 * Adapter behind a shop's list of nearby meets. getView inflates or recycles a row, then binds it
 * in four steps. bindMeetInfo writes rank, name, budget, range icon, skill badges and avatar.
 * bindClickListener attaches a BidClickListener, setItemPadding insets the first row, and
 * updateDividers hides the outer lines. showBidWarning is the dialog for out-of-range bids, with
 * BidConfirmListener and BidCancelListener as its buttons. shopStatus is read from preferences
 * during binding and kept for the click listeners.
 */
package com.torlero.adapter;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.torlero.R;
import com.torlero.entity.MeetInfoDetails;
import com.torlero.entity.PurposeSkills;
import com.torlero.service.XmppApplication;
import com.torlero.util.ApiUrls;
import com.torlero.util.PreferenceUtil;

import java.util.List;

/**
 * Lists meets for a shop, showing rank, budget, range status and a bid button per row.
 */
public class MarkerMeetAdapter extends BaseAdapter {

    /**
     * Used to inflate rows, read display density, load preferences and build the warning dialog.
     */
    Context context;

    /**
     * The caller's list, held by reference. The position indexes it directly, so rank 1 is element
     * 0.
     */
    List<MeetInfoDetails> meets;

    /**
     * This is reassigned on every getView call and only refers to the row being bound at that
     * moment.
     */
    private MeetViewHolder holder = null;

    /**
     * Refreshed from preferences each time a row is bound. BidClickListener reads it, so it is
     * null until the first row is bound.
     */
    String shopStatus;// 标记是否认证

    /**
     * Nothing is copied or loaded here, and rows are bound lazily in getView.
     */
    public MarkerMeetAdapter(Context context, List<MeetInfoDetails> meets) {
        this.context = context;
        this.meets = meets;
    }

    /**
     * listView 两边有尖角问题 ：item Padding位置 dp---->px 转换
     *
     * @param context
     * @param dipValue
     * @return
     */
    public static int dpToPx(Context context, float dipValue) {
        // density is the ratio of pixels to dp for this screen.
        final float scale = context.getResources().getDisplayMetrics().density;
        // The +0.5f rounds to the nearest pixel: 10dp at density 2.75 gives 27.5 + 0.5, which is
        // 28px.
        return (int) (dipValue * scale + 0.5f);
    }

    /**
     * 显示超出考虑范围警告
     *
     * @param position
     */
    final void showBidWarning(int position) {
        // Shown only when the shop is outside the meet's radius. Continuing opens the same page as
        // an in-range click.
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle("提示:");
        builder.setMessage("您的店未被列入该约局的考虑范围,失标机率较大!还继续竞标吗?");

        // The position is handed to the confirm listener, and the dialog itself keeps no row
        // state.
        builder.setPositiveButton("继续竞标", new BidConfirmListener(this,
                position));
        builder.setNegativeButton("放弃竞标", new BidCancelListener(this));
        builder.create().show();
    }

    /**
     * Only the first row gets top padding. Every other row is set back to 0 because recycled views
     * may still carry it.
     */
    private void setItemPadding(View contentView, int position,
                                int be_changed_height) {
        // be_changed_height is in dp and is converted to pixels here.
        if (position == 0 && contentView != null) {
            contentView
                    .setPadding(0, dpToPx(context, be_changed_height), 0, 0);
        } else {
            contentView.setPadding(0, 0, 0, 0);
        }
    }

    private void bindMeetInfo(MeetViewHolder holder, int position) {
        // The rank shown is 1-based.
        holder.indexText.setText(String.valueOf(position + 1));
        // This is read on every bind, so a change to the stored status reaches the next row bound
        // without rebuilding the adapter.
        shopStatus = PreferenceUtil.getString(context, "shopStatus");
        holder.nameText.setText(meets.get(position).getMeet_name() + "");
        holder.descText.setText(meets.get(position).getMeet_desc());
        // A budget of 0 or less shows "待定". Otherwise, budget 200 with 4 people shows "￥200/4人".
        String price = meets.get(position).getMeet_budget() <= 0 ? "待定"
                : meets.get(position).getMeet_budget() + "";
        holder.priceText.setText("￥" + price + "/"
                + meets.get(position).getMeet_num() + "人");
        // 状态
        if (meets.get(position).getDistance() > meets.get(position).getMeet_r()) {
            holder.statusIcon.setImageResource(R.drawable.icon_status_done_done);
        } else {
            holder.statusIcon.setImageResource(R.drawable.icon_status_open_no);
        }

        // 服务与目的
        holder.realIcon.setVisibility(View.GONE);
        holder.purposeIcon.setVisibility(View.GONE);
        // The loop has no break, so one skill with a positive purpose count and another with a
        // positive real count together turn on both badges.
        for (int i = 0; i < meets.get(position).getPurpose_skills().size(); i++) {
            if (((PurposeSkills) meets.get(position).getPurpose_skills().get(i)).getPurpose_count() > 0) {
                holder.purposeIcon.setImageResource(R.drawable.icon_real_attrs);
                holder.purposeIcon.setVisibility(View.VISIBLE);
            }
            if (((PurposeSkills) meets.get(position).getPurpose_skills().get(i)).getReal_count() > 0) {
                holder.realIcon.setImageResource(R.drawable.icon_real_attrs);
                holder.realIcon.setVisibility(View.VISIBLE);
            }
        }
        // 头像
        ImageLoader
                .getInstance()
                .displayImage(ApiUrls.resourceUrl
                                + meets.get(position).getUser_info().getAvatars_url(),
                        holder.avatar, XmppApplication.displayOptions);
    }

    /**
     * With one item both lines are hidden. Otherwise the first row hides its top line and the last
     * row its bottom line, so lines only appear between rows. INVISIBLE keeps the row heights
     * equal.
     */
    private void updateDividers(MeetViewHolder holder, int position,
                                List<MeetInfoDetails> meets) {
        // With two rows, row 0 shows only its bottom line and row 1 shows only its top line.
        if (meets.size() == 1) {
            holder.topDivider.setVisibility(View.INVISIBLE);
            holder.bottomDivider.setVisibility(View.INVISIBLE);
        } else {
            if (position == 0) {
                holder.topDivider.setVisibility(View.INVISIBLE); // 头部分隔线不显示
            } else {
                holder.topDivider.setVisibility(View.VISIBLE);
            }
            if (position == meets.size() - 1) { // 尾部分隔线不显示
                holder.bottomDivider.setVisibility(View.INVISIBLE);
            } else {
                holder.bottomDivider.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * A fresh listener is made on each bind, so a recycled row bids on its current position.
     */
    private void bindClickListener(MeetViewHolder holder, int position) {
        // The listener is set on the status icon, not on the whole row, so only that icon starts a
        // bid.
        holder.statusIcon.setOnClickListener(new BidClickListener(this,
                position));
    }

    @Override
    public int getCount() {

        // Every meet is counted, and this adapter has no header or footer rows.
        return meets.size();
    }

    @Override
    public Object getItem(int index) {
        // Returns the MeetInfoDetails at that index, and an index outside the list throws.
        return meets.get(index);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id.
        return position;
    }

    @Override
    @SuppressLint({"SimpleDateFormat", "ViewHolder"})
    public View getView(int position, View convertView, ViewGroup arg2) {
        // A new row is inflated with no parent, and its child views are looked up once and then
        // stored in the tag.
        if (convertView == null) {

            holder = new MeetViewHolder(this);

            // 取得View
            convertView = View.inflate(context, R.layout.item_meet_list, null);

            // 分割线
            holder.topDivider = convertView.findViewById(R.id.top_divider);
            holder.bottomDivider = convertView.findViewById(R.id.bottom_divider);

            // 排列序号
            holder.indexText = (TextView) convertView
                    .findViewById(R.id.text_num);

            // 标志
            holder.statusIcon = (ImageView) convertView
                    .findViewById(R.id.icon_status);// 状态
            holder.realIcon = (ImageView) convertView
                    .findViewById(R.id.icon_real_attrs);// 真实属性
            holder.purposeIcon = (ImageView) convertView
                    .findViewById(R.id.icon_purpose_skills);// 目的与服务

            // 头像
            holder.avatar = (ImageView) convertView
                    .findViewById(R.id.icon_avatar);

            // 姓名
            holder.nameText = (TextView) convertView
                    .findViewById(R.id.text_nickname);

            // 描述
            holder.descText = (TextView) convertView.findViewById(R.id.chat_msg);

            // 价格
            holder.priceText = (TextView) convertView
                    .findViewById(R.id.text_budget);

            convertView.setTag(holder);
        } else {
            // A recycled row reuses its cached holder, and the shared holder field is pointed at
            // it too.
            holder = (MeetViewHolder) convertView.getTag();
        }

        // 填充数据
        bindMeetInfo(holder, position);

        // 添加监听
        bindClickListener(holder, position);

        /*
         * listView 两边有尖角问题 ：item Padding 设置
         */
        setItemPadding(convertView, position, 10);

        /*
         * item间的分割线实现
         */
        updateDividers(holder, position, meets);
        return convertView;
    }
}
