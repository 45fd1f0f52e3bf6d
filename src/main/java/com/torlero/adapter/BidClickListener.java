/*
 * Handles taps on a meet row. If the adapter's shopStatus is "3", it either asks the adapter for a
 * bid warning (shop outside the meet's radius) or opens BiddingMeetActivity directly. Any other
 * status shows an error toast. position is read against adapter.meets only at click time, so the
 * list must still hold that row.
 */
package com.torlero.adapter;

import android.content.Intent;
import android.view.View;

import com.torlero.R;
import com.torlero.activity.BiddingMeetActivity;
import com.torlero.util.ToastUtil;

class BidClickListener implements View.OnClickListener {
    final MarkerMeetAdapter adapter;
    private final int position;

    BidClickListener(MarkerMeetAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {

        // 激活状态(点击跳转去竞标)
        if (adapter.shopStatus.equals("3")) {
            // 您的店不在该约局范围
            if (adapter.meets.get(position).getDistance() > adapter.meets.get(
                    position).getMeet_r()) {
                // The test is strictly greater, so a distance equal to getMeet_r() counts as in
                // range, e.g. distance 5 with radius 5 goes straight to bidding.
                adapter.showBidWarning(position);
                // 在范围内, 直接去竞标
            } else {
                Intent i = new Intent(adapter.context, BiddingMeetActivity.class);
                // Appending "" sends the id as a String extra, and packageCount also goes as the
                // string "0".
                i.putExtra("meetId", adapter.meets.get(position).getMeet_id()
                        + "");
                i.putExtra("packageCount", "0");
                adapter.context.startActivity(i);
            }

        } else {
            // 未认证提示
            ToastUtil.showWithIcon(adapter.context, R.drawable.icon_error,
                    "您暂未通过审核,不能发套餐和抢约局！");
        }
    }
}
