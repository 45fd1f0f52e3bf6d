/*
 * Adapter for the nearby meets list. Each row shows rank, meet name, venue, host age, gender and
 * integrity, cost rule, join count, time, description, budget, distance and a bidding button.
 * getView refreshes shopStatus from preferences, inflates or recycles the row, then runs
 * bindViewHolder, bindItemClick, setTopPadding and updateDividers in turn. The bidding button gets
 * a MeetItemClickListener on each bind. Out-of-range bids go through showBidWarningDialog, with
 * MeetBidDialogListener to continue and MeetDialogCancelListener to stop.
 */
package com.torlero.adapter;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.torlero.R;
import com.torlero.entity.MeetInfoDetails;
import com.torlero.entity.PurposeSkills;
import com.torlero.service.XmppApplication;
import com.torlero.util.ApiUrls;
import com.torlero.util.PreferenceUtil;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/**
 * @description 聚会信息数据适配器
 */
public class NearbyMeetListAdapter extends BaseAdapter {
    /**
     * Used for inflation, resources, preferences and the warning dialog.
     */
    Context context;
    /**
     * Public and held by reference. Anyone who changes it on the UI thread must then call
     * notifyDataSetChanged so that rows and counts agree.
     */
    public List<MeetInfoDetails> meets;

    /**
     * Re-read on every getView call. Bidding reacts only when this equals "3".
     */
    String shopStatus;
    /**
     * Stores both arguments as given, and nothing is read until getView.
     */
    public NearbyMeetListAdapter(Context context,List<MeetInfoDetails> meets){
        this.context=context;
        this.meets=meets;
    }
    /**
     * Holds whichever holder getView used last. Each row's own holder lives in its view tag.
     */
    private NearbyMeetViewHolder holder=null;

    /**
     * Shown when the meet's distance exceeds its radius. Continuing still opens bidding for that
     * position.
     */
    final void showBidWarningDialog(int position) {
        // A new dialog is built on each call, so every out-of-range tap shows its own dialog.
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle("提示:");
        builder.setMessage("您的店未被列入该约局的考虑范围,失标机率较大!还继续竞标吗?");
        // The row position rides with the confirm listener, and the adapter keeps no record of
        // which dialog is open.
        builder.setPositiveButton("继续竞标", new MeetBidDialogListener(this,position));
        builder.setNegativeButton("放弃竞标", new MeetDialogCancelListener(this));
        builder.create().show();
    }
    /**
     * Only the first row gets a top inset, given in dp. Every other row is reset to zero, so a
     * recycled first-row view loses its inset.
     */
    private void setTopPadding(View convertView,int position,int height){
        // height is in dp, and getView passes 10.
        if (position == 0 && convertView != null){
            convertView.setPadding(0, dipToPx(context, height), 0, 0);
        }else{
            convertView.setPadding(0, 0, 0, 0);
        }
    }
    /**
     * Rounds to the nearest pixel. For example, at density 2.75, 10dp is 27.5, plus 0.5 makes
     * 28.0, which truncates to 28.
     */
    public static int dipToPx(Context context, float dip) {
        float scale = context.getResources().getDisplayMetrics().density;
        return (int) (scale * dip + 0.5f);
    }
    /**
     * Every view is set on each call, because a recycled holder still shows the previous row's
     * values.
     */
    private void bindViewHolder(NearbyMeetViewHolder holder,int position){
        // Rank is 1-based, so position 0 shows "1".
        holder.numberView.setText(String.valueOf(position+1));
        context.getResources().getDrawable(R.drawable.torlero_validated);
        // The purpose icon shows when any skill has a positive purpose count, and the loop stops
        // at the first one. An empty or null skill list hides both icons.
        if(meets.get(position).getPurpose_skills()!=null&&meets.get(position).getPurpose_skills().size()>0){
            // Each pass hides the icon before testing it, so if no skill qualifies the last pass
            // leaves it hidden.
            for(int i=0;i<meets.get(position).getPurpose_skills().size();i++){
                holder.purposeSkillView.setVisibility(View.GONE);
                if(((PurposeSkills)meets.get(position).getPurpose_skills().get(i)).getPurpose_count()>0){
                    holder.purposeSkillView.setImageResource(R.drawable.torlero_validated);
                    holder.purposeSkillView.setVisibility(View.VISIBLE);
                    break;
                }
            }
            // The real icon follows the same rule for real counts, independently of the purpose
            // icon.
            for(int j=0;j<meets.get(position).getPurpose_skills().size();j++){
                holder.realSkillView.setVisibility(View.GONE);
                if(((PurposeSkills)meets.get(position).getPurpose_skills().get(j)).getReal_count()>0){
                    holder.realSkillView.setImageResource(R.drawable.torlero_validated);
                    holder.realSkillView.setVisibility(View.VISIBLE);
                    break;
                }
            }

        }else{
            // Both icons are hidden here too, so a recycled row never keeps icons from its earlier
            // meet.
            holder.purposeSkillView.setVisibility(View.GONE);
            holder.realSkillView.setVisibility(View.GONE);
        }
        holder.meetNameView.setText(meets.get(position).getMeet_name());
        // A null venue name shows "未定" instead of the text "null".
        if(meets.get(position).getKtv_name()!=null){
            holder.ktvNameView.setText(meets.get(position).getKtv_name());
        }else{
            holder.ktvNameView.setText("未定");
        }
        // Appending "" turns the number into text, because setText with a bare int would be taken
        // as a resource id.
        holder.ageView.setText(meets.get(position).getUser_info().getUser_age()+"");
        // Sex codes other than 1 and 2 leave the background as it was.
        if(meets.get(position).getUser_info().getUser_sex()==1){
            holder.genderLayout.setBackgroundResource(R.drawable.meet_male_icon);
        }
        if(meets.get(position).getUser_info().getUser_sex()==2){
            holder.genderLayout.setBackgroundResource(R.drawable.meet_female_icon);
        }
        // Shown as success over total, e.g. "3/5".
        if(meets.get(position).getUser_info().getUser_integrity()!=null){
            holder.integrityView.setText(meets.get(position).getUser_info().getUser_integrity().getSuccess() + "/" + meets.get(position).getUser_info().getUser_integrity().getTotal());
        }else{
            holder.integrityView.setText("0/0");
        }
        // Cost codes 1, 2 and 3 each map to a label. Other codes leave the text unchanged.
        if(meets.get(position).getMeet_cost()==1){
            holder.costView.setText("聚会.我买单");
        }else if(meets.get(position).getMeet_cost()==2){
            holder.costView.setText("聚会.AA");
        }else if(meets.get(position).getMeet_cost()==3){
            holder.costView.setText("聚会.你请客");
        }
        // Joined over capacity, e.g. "(2/5人)".
        holder.joinCountView.setText("("+meets.get(position).getJoin_count()+"/"+meets.get(position).getMeet_num()+"人)");
        // The avatar path is appended to ApiUrls.resourceUrl and loaded with the app-wide display
        // options.
        String avatar = ApiUrls.resourceUrl + meets.get(position).getUser_info().getAvatars_url();
        ImageLoader.getInstance().displayImage(avatar, holder.avatarView,XmppApplication.displayOptions);
        // Appending "" makes a null nickname show as the text "null".
        holder.nicknameView.setText(meets.get(position).getUser_info().getUser_nickname()+"");
        // Meet time is epoch milliseconds in a string. Non-numeric text makes parseLong throw. The
        // result is formatted in the device's default time zone.
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        String dateString = formatter.format(new Date(Long.parseLong(meets.get(position).getMeet_time())));
        holder.timeView.setText(dateString);
        holder.descView.setText(meets.get(position).getMeet_desc());


        // A zero budget shows as 未定.
        if(meets.get(position).getMeet_budget()+""!=null&&meets.get(position).getMeet_budget()!=0){
            // A budget of 200 shows "200", the bare number without a currency sign.
            holder.budgetView.setText(meets.get(position).getMeet_budget()+"");
        }else{
            holder.budgetView.setText("未定");
        }
        // Beyond the meet's radius only the image changes. The button stays clickable, and its
        // listener repeats this comparison.
        if(meets.get(position).getDistance()>meets.get(position).getMeet_r()){
            holder.biddingButton.setImageResource(R.drawable.meet_bidding_unavailable);
        }else{
            holder.biddingButton.setImageResource(R.drawable.meet_bidding_available);
        }

        // The km form is used only when distance/1000 is above 1.
        if((meets.get(position).getDistance()/1000)>1){
            // The quotient is printed as computed, with km appended.
            holder.distanceView.setText(meets.get(position).getDistance()/1000+"km");
        }else{
            holder.distanceView.setText(meets.get(position).getDistance()+"m");
        }
    }
    /**
     * A single row hides both dividers. Otherwise the first row hides its top divider and the last
     * row its bottom one.
     */
    private void updateDividers(NearbyMeetViewHolder holder,int position,List<MeetInfoDetails> details){
        // details is the same list as meets, passed in by getView. With three rows, row 1 shows
        // both lines while rows 0 and 2 show one each.
        if(details.size()==1){
            holder.dividerTop.setVisibility(View.INVISIBLE);
            holder.dividerBottom.setVisibility(View.INVISIBLE);
        }else{
            if(position==0){
                holder.dividerTop.setVisibility(View.INVISIBLE);
            }else{
                holder.dividerTop.setVisibility(View.VISIBLE);
            }
            if (position==details.size()-1){
                holder.dividerBottom.setVisibility(View.INVISIBLE);
            }else{
                holder.dividerBottom.setVisibility(View.VISIBLE);
            }
        }
    }
    /**
     * A new listener on every bind, so a recycled button carries the current position.
     */
    private void bindItemClick(NearbyMeetViewHolder holder,int position){
        holder.biddingButton.setOnClickListener(new MeetItemClickListener(this,position));
    }
    @Override
    public int getCount() {
        // There are no header or footer rows, so every count is a meet.
        return meets.size();
    }

    @Override
    public Object getItem(int i) {
        // An index outside meets throws, but the list view only asks for positions below getCount.
        return meets.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The row index doubles as the id.
        return i;
    }

    @SuppressLint({ "SimpleDateFormat", "ViewHolder" })
    @Override
    public View getView(int position, View convertView, ViewGroup viewGroup) {
        // Read before inflating, so every bind, fresh or recycled, sees the current stored status.
        shopStatus= PreferenceUtil.getString(context, "shopStatus");
        // Views are looked up once per inflated row and cached in the tag.
        if(convertView==null){
            holder=new NearbyMeetViewHolder();
            convertView=View.inflate(context, R.layout.meet_item, null);
            // The divider views stay plain View because only their visibility changes.
            holder.dividerTop=(View)convertView.findViewById(R.id.meet_divider_top);
            holder.dividerBottom=(View)convertView.findViewById(R.id.meet_divider_end);
            holder.numberView = (TextView) convertView.findViewById(R.id.meet_item_number);
            // biddingButton is an ImageView, so its range state shows as an image swap rather than
            // as an enabled state.
            holder.biddingButton = (ImageView) convertView.findViewById(R.id.meet_bidding_button);
            holder.avatarView=(ImageView) convertView.findViewById(R.id.meet_avatar_item);
            holder.realSkillView = (ImageView) convertView.findViewById(R.id.bid_real_item);
            holder.purposeSkillView = (ImageView) convertView.findViewById(R.id.bid_seek_item);
            // The gender container is a RelativeLayout, and its background rather than an image
            // shows the sex icon.
            holder.genderLayout = (RelativeLayout) convertView.findViewById(R.id.meet_gender_container);
            holder.meetNameView = (TextView) convertView.findViewById(R.id.meet_name_item);
            holder.nicknameView = (TextView) convertView.findViewById(R.id.meet_nick_item);
            holder.integrityView=(TextView)convertView.findViewById(R.id.meet_integrity_item);
            holder.ktvNameView = (TextView) convertView.findViewById(R.id.meet_ktv_item);
            holder.costView = (TextView) convertView.findViewById(R.id.meet_cost_item);
            holder.timeView = (TextView) convertView.findViewById(R.id.meet_time_item);
            holder.descView = (TextView) convertView.findViewById(R.id.meet_desc_item);
            holder.joinCountView = (TextView) convertView.findViewById(R.id.meet_join_item);
            holder.ageView = (TextView) convertView.findViewById(R.id.meet_age_item);
            holder.distanceView = (TextView) convertView.findViewById(R.id.meet_distance_item);
            holder.budgetView = (TextView) convertView.findViewById(R.id.meet_budget_item);
            // Caching the holder means findViewById runs only when a row is first created.
            convertView.setTag(holder);
        }else{
            holder=(NearbyMeetViewHolder)convertView.getTag();
        }
        // Each bind step overwrites its own views, so recycled rows come back fully refreshed.
        bindViewHolder(holder,position);
        bindItemClick(holder,position);
        setTopPadding(convertView,position,10);
        updateDividers(holder,position,meets);
        // The view returned here may come back as convertView for any other position.
        return convertView;
    }
}
