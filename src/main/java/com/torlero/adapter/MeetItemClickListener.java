package com.torlero.adapter;

import android.content.Intent;
import android.view.View;

import com.torlero.activity.BiddingMeetActivity;

/**
 * Click handler for a nearby meet row. It acts only when the adapter's shopStatus is "3".
 */
class MeetItemClickListener implements View.OnClickListener {
    final NearbyMeetListAdapter adapter;
    private final int position;

    MeetItemClickListener(NearbyMeetListAdapter adapter,int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        // Any other status makes the click a no-op, and a null shopStatus would throw.
        if(adapter.shopStatus.equals("3")){
            // Out of range (distance above meet_r) goes through the warning dialog first;
            // otherwise the bidding screen opens directly with the same extras
            // MeetBidDialogListener sends.
            if(adapter.meets.get(position).getDistance()>adapter.meets.get(position).getMeet_r()){
                adapter.showBidWarningDialog(position);
            }else{
                Intent intent=new Intent(adapter.context, BiddingMeetActivity.class);
                intent.putExtra("meetId",adapter.meets.get(position).getMeet_id()+"");
                intent.putExtra("packageCount","0");
                adapter.context.startActivity(intent);
            }
        }
    }
}
