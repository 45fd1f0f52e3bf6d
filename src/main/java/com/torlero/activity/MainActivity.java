/*
 * Hosts four tabs that share one container. Each click runs a single fragment transaction that
 * hides every existing tab fragment, then adds or shows the chosen one, and recolors the four
 * icons and labels. While alive, it keeps a receiver registered for "totalCount" broadcasts. On
 * each resume it shows the unread chat-message count in a badge for assistantType 1. Leaving by
 * back needs two presses within two seconds and ends the process.
 */
package com.torlero.activity;

import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.torlero.R;
import com.torlero.order.HomeFragment;
import com.torlero.order.MineFragment;
import com.torlero.order.MessageFragment;
import com.torlero.order.OrderListFragment;
import com.torlero.util.ChatDbManager;
import com.torlero.util.PreferenceUtil;

public class MainActivity extends FragmentActivity implements View.OnClickListener {

    /**
     * Tab fragments are created the first time their tab is picked and kept afterwards; null means
     * that tab has not been added yet.
     */
    private FragmentManager fragmentManager;
    private MessageFragment messageTabFragment;
    private OrderListFragment orderTabFragment;
    private MineFragment mineTabFragment;
    private HomeFragment homeTabFragment;

    private FrameLayout tab1Layout;
    private FrameLayout tab2Layout;
    private FrameLayout tab3Layout;
    private FrameLayout tab4Layout;

    /**
     * Time of the last back press in milliseconds. Starting at 0 makes the first press always show
     * the toast.
     */
    private long lastBackPressTime = 0;

    /**
     * Badge for the unread-message total; onResume sets its text and visibility.
     */
    TextView unreadBadge;

    UnreadCountReceiver totalCountReceiver;

    /**
     * Accepts 1 to 4; any other index hides every fragment and shows none. Selecting tab 3 twice
     * adds OrderListFragment the first time and only shows it the second, so its state is kept.
     */
    private void showTab(int index) {
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        hideAllFragments(transaction);
        switch (index) {
            case 1:
                if (homeTabFragment == null) {
                    homeTabFragment = new HomeFragment();
                    transaction.add(R.id.main_container, homeTabFragment);
                } else {
                    transaction.show(homeTabFragment);
                }
                break;
            case 2:
                // the message tab is rebuilt every time it is selected, in place of the one before
                if (messageTabFragment != null) {
                    transaction.remove(messageTabFragment);
                }
                // Because the message tab is rebuilt, its content is created afresh on every
                // visit, unlike the other three tabs.
                messageTabFragment = new MessageFragment();
                transaction.add(R.id.main_container, messageTabFragment);
                break;
            case 3:
                if (orderTabFragment == null) {
                    orderTabFragment = new OrderListFragment();
                    transaction.add(R.id.main_container, orderTabFragment);
                } else {
                    transaction.show(orderTabFragment);
                }
                break;
            case 4:
                if (mineTabFragment == null) {
                    mineTabFragment = new MineFragment();
                    transaction.add(R.id.main_container, mineTabFragment);
                } else {
                    transaction.show(mineTabFragment);
                }
                break;
            default:
                break;
        }
        // commit() schedules the transaction rather than running it at once, so the fragment
        // change shows after this method returns.
        transaction.commit();
    }

    /**
     * Skips null fields, so it also works before any tab fragment exists, as on the first
     * showTab(1).
     */
    private void hideAllFragments(FragmentTransaction transaction) {
        if (homeTabFragment != null) {
            transaction.hide(homeTabFragment);
        }
        if (messageTabFragment != null) {
            transaction.hide(messageTabFragment);
        }
        if (orderTabFragment != null) {
            transaction.hide(orderTabFragment);
        }
        if (mineTabFragment != null) {
            transaction.hide(mineTabFragment);
        }
    }

    private ImageView tab1Icon;
    private ImageView tab2Icon;
    private ImageView tab3Icon;
    private ImageView tab4Icon;

    private TextView tab1Label;
    private TextView tab2Label;
    private TextView tab3Label;
    private TextView tab4Label;

    /**
     * Index i in each group (layout, label, icon) belongs to the same tab and matches showTab(i).
     */
    private void findViews() {
        tab1Layout = (FrameLayout) findViewById(R.id.tab_weixin);
        tab2Layout = (FrameLayout) findViewById(R.id.tab_findyou);
        tab3Layout = (FrameLayout) findViewById(R.id.tab_person);
        tab4Layout = (FrameLayout) findViewById(R.id.tab_mine);
        unreadBadge = (TextView) findViewById(R.id.msg_total_number);

        tab1Label = (TextView) findViewById(R.id.tab_weixin_label);
        tab2Label = (TextView) findViewById(R.id.tab_findyou_label);
        tab3Label = (TextView) findViewById(R.id.tab_person_label);
        tab4Label = (TextView) findViewById(R.id.tab_mine_label);

        tab1Icon = (ImageView) findViewById(R.id.tab_weixin_img);
        tab2Icon = (ImageView) findViewById(R.id.tab_findyou_img);
        tab3Icon = (ImageView) findViewById(R.id.tab_person_img);
        tab4Icon = (ImageView) findViewById(R.id.tab_mine_img);
    }

    private void setListeners() {
        tab1Layout.setOnClickListener(this);
        tab2Layout.setOnClickListener(this);
        tab3Layout.setOnClickListener(this);
        tab4Layout.setOnClickListener(this);
    }

    /**
     * Each case selects its tab, gives it the selected icon and the colour "#811ccf", and resets
     * the other three to "#666666". The third tab's unselected icon is icon_question_select_n.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tab_weixin:
                showTab(1);
                tab1Icon.setImageResource(R.drawable.icon_homepage_select);
                tab2Icon.setImageResource(R.drawable.icon_order_unselect);
                tab3Icon.setImageResource(R.drawable.icon_question_select_n);
                tab4Icon.setImageResource(R.drawable.icon_mine_unselect);
                tab1Label.setTextColor(Color.parseColor("#811ccf"));
                tab2Label.setTextColor(Color.parseColor("#666666"));
                tab3Label.setTextColor(Color.parseColor("#666666"));
                tab4Label.setTextColor(Color.parseColor("#666666"));
                break;
            case R.id.tab_findyou:
                showTab(2);
                tab1Icon.setImageResource(R.drawable.icon_homepage_unselect);
                tab2Icon.setImageResource(R.drawable.icon_order_select);
                tab3Icon.setImageResource(R.drawable.icon_question_select_n);
                tab4Icon.setImageResource(R.drawable.icon_mine_unselect);
                tab1Label.setTextColor(Color.parseColor("#666666"));
                tab2Label.setTextColor(Color.parseColor("#811ccf"));
                tab3Label.setTextColor(Color.parseColor("#666666"));
                tab4Label.setTextColor(Color.parseColor("#666666"));
                break;
            case R.id.tab_person:
                showTab(3);
                tab1Icon.setImageResource(R.drawable.icon_homepage_unselect);
                tab2Icon.setImageResource(R.drawable.icon_order_unselect);
                tab3Icon.setImageResource(R.drawable.icon_question_select);
                tab4Icon.setImageResource(R.drawable.icon_mine_unselect);
                tab1Label.setTextColor(Color.parseColor("#666666"));
                tab2Label.setTextColor(Color.parseColor("#666666"));
                tab3Label.setTextColor(Color.parseColor("#811ccf"));
                tab4Label.setTextColor(Color.parseColor("#666666"));
                break;
            case R.id.tab_mine:
                showTab(4);
                tab1Icon.setImageResource(R.drawable.icon_homepage_unselect);
                tab2Icon.setImageResource(R.drawable.icon_order_unselect);
                tab3Icon.setImageResource(R.drawable.icon_question_select_n);
                tab4Icon.setImageResource(R.drawable.icon_mine_select);
                tab1Label.setTextColor(Color.parseColor("#666666"));
                tab2Label.setTextColor(Color.parseColor("#666666"));
                tab3Label.setTextColor(Color.parseColor("#666666"));
                tab4Label.setTextColor(Color.parseColor("#811ccf"));
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_main);
        fragmentManager = getSupportFragmentManager();
        findViews();
        setListeners();
        // The receiver is registered here and unregistered in onDestroy, so it lives exactly as
        // long as this activity; a second registration would need a matching unregister.
        totalCountReceiver = new UnreadCountReceiver(this);
        IntentFilter intentFilter = new IntentFilter("totalCount");
        registerReceiver(totalCountReceiver, intentFilter);
        // Tab 1 is shown at start-up, but the icons and label colours keep their layout defaults
        // until a tab is clicked.
        showTab(1);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(totalCountReceiver);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            // With the last press at 10000 ms, a press at 11500 ms (1500 ms later, within 2000)
            // exits, while a press at 13000 ms (3000 ms later) shows the toast again and restarts
            // the window.
            if (System.currentTimeMillis() - lastBackPressTime > 2000) {
                Toast.makeText(getApplicationContext(), "再按一次退出约歌", Toast.LENGTH_SHORT).show();
                lastBackPressTime = System.currentTimeMillis();
            } else {
                Intent intent = new Intent(Intent.ACTION_MAIN);
                intent.addCategory(Intent.CATEGORY_HOME);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
                // After the home screen is started, System.exit ends the whole process, not just
                // this activity.
                System.exit(0);
            }
            // Returning true consumes the back press, so the default finish never runs for it.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Only assistantType 1 refreshes the badge, reading the new-message count from the chat
        // database on every resume; a count of 0 hides it. For other types the badge is left as it
        // is.
        if (PreferenceUtil.getInt(this,"assistantType") == 1) {
            int count = ChatDbManager.getInstance(this).getNewMessageCount();
            if (count != 0) {
                unreadBadge.setVisibility(View.VISIBLE);
                unreadBadge.setText(count + "");
            } else {
                unreadBadge.setVisibility(View.GONE);
            }
        }
    }
}
