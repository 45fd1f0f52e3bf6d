/*
 * Lists a shop's packages for a meet and lets the user tick any number of them before bidding.
 * onCreate reads the ids, wires the list and buttons, and requests the list on a new thread
 * through PackageListFetcher. Ticked ids live in the app-wide XmppApplication.chosenPackageIds
 * map, so the selection outlives this screen. Confirm requires at least one tick, while skip and
 * back clear the map first. Every exit starts BiddingMeetActivity with meetId and finishes this
 * activity.
 */
package com.torlero.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.torlero.R;
import com.torlero.adapter.PackageSelectViewHolder;
import com.torlero.entity.PackageInfosDetails;
import com.torlero.service.XmppApplication;
import com.torlero.util.PreferenceUtil;
import com.torlero.util.ToastUtil;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 竞标中-套餐选择
 */
public class SelectBidPackageActivity extends Activity implements
        View.OnClickListener, AdapterView.OnItemClickListener {

    Handler handler = new BidPackageHandler(this);

    // ListView列表
    ListView packageListView;
    // 商户套餐列表
    List<PackageInfosDetails> packageList;
    // 上下文Context
    Context context;

    private LinearLayout skipLayout;
    private Button confirmButton, skipButton;
    // 商户ID
    private String shopId, meetId, userId;

    /**
     * 加载商户套餐列表
     */
    private void loadPackages() {
        //通过JSONObject组装json格式
        JSONObject json = new JSONObject();
        try {
            JSONObject pageJson = new JSONObject();
            JSONObject assistantInfoJson = new JSONObject();
            pageJson.put("page_size", 100);
            pageJson.put("page_index", 1);
            assistantInfoJson.put("assistant_id", userId);
            json.put("assistant_info", assistantInfoJson);
            json.put("page", pageJson);
            json.put("shop_id", shopId);
            json.put("meet_id", meetId);
            Log.e("getPackage========", json + "");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        new Thread(new PackageListFetcher(this, json)).start();// 实例化请求类
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // 返回键
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // The selection lives in the app-wide XmppApplication.chosenPackageIds. Leaving without
            // confirming clears it so BiddingMeetActivity sees no packages.
            XmppApplication.chosenPackageIds.clear();
            Intent intent = new Intent(context, BiddingMeetActivity.class);
            intent.putExtra("meetId", meetId);
            startActivity(intent);
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.select_package_confirm_button:
                // The map's size is the number of distinct ticked ids, which is sent as text in
                // packageCount.
                if (XmppApplication.chosenPackageIds.size() <= 0) {
                    ToastUtil.showWithIcon(context, R.drawable.app_tip, "请选择至少一个套餐");
                } else {
                    Intent confirmIntent = new Intent(context, BiddingMeetActivity.class);
                    confirmIntent.putExtra("packageCount", XmppApplication.chosenPackageIds.size() + "");
                    confirmIntent.putExtra("meetId", meetId);
                    // radioTag "1" is sent only on the confirm path; the skip and back intents
                    // omit it.
                    confirmIntent.putExtra("radioTag", "1");
                    startActivity(confirmIntent);
                    finish();
                }
                break;

            // Both the skip row and the skip button clear the selection and return to the meet
            // without a package count.
            case R.id.select_package_skip:
            case R.id.select_package_skip_button:
                XmppApplication.chosenPackageIds.clear();
                Intent skipIntent = new Intent(context, BiddingMeetActivity.class);
                skipIntent.putExtra("meetId", meetId);
                startActivity(skipIntent);
                finish();
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        PackageSelectViewHolder holder = (PackageSelectViewHolder) view
                .getTag();
        // The box is toggled first and then read, so the new state decides whether the id is added
        // or removed.
        holder.checkBox.toggle();
        String packageId = packageList.get(position).getPackage_id() + "";
        // 选中状态
        if (holder.checkBox.isChecked()) {
            // The id is both key and value, so a repeated tick overwrites the entry instead of
            // adding a second one.
            XmppApplication.chosenPackageIds.put(packageId, packageId);
        } else if (!holder.checkBox.isChecked()) {
            XmppApplication.chosenPackageIds.remove(packageId);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_select_bid_package);
        context = this;
        shopId = PreferenceUtil.getString(context, "shopId");
        userId = PreferenceUtil.getString(context, "userId");
        Intent meetIntent = getIntent();
        if (meetIntent != null) {
            // meetId stays null when the intent has no "meetId" extra, and null is then sent in
            // the request and the exit intents.
            meetId = meetIntent.getStringExtra("meetId");
        }
        packageListView = (ListView) findViewById(R.id.select_package_list);
        skipLayout = (LinearLayout) findViewById(R.id.select_package_skip);
        confirmButton = (Button) findViewById(R.id.select_package_confirm_button);
        skipButton = (Button) findViewById(R.id.select_package_skip_button);
        packageListView.setOnItemClickListener(this);
        skipLayout.setOnClickListener(this);
        confirmButton.setOnClickListener(this);
        skipButton.setOnClickListener(this);
        loadPackages();
    }

}
