/*
 * Lists a shop's meet packages in three ViewPager pages, each holding an XListView with
 * pull-to-refresh. Selecting a page, by swiping or through a tab button that calls setCurrentItem,
 * resets the paging state, sets currentTab to the page position plus one and calls loadPackages
 * with that number as the package status. loadPackages runs MeetManageInfoTask on a new thread.
 * currentTab, loadMore, pageIndex and loadedPackages are package-visible and shared with the task,
 * handler, listeners and delayed runnables built with this activity. refreshCurrentList ends the
 * refresh state only on the list for the current tab.
 */
package com.torlero.activity;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torlero.R;
import com.torlero.adapter.MeetListAdapter;
import com.torlero.adapter.ViewPagerAdapter;
import com.torlero.entity.MeetPackages;
import com.torlero.listView.XListView;
import com.torlero.listView.XListViewListener;
import com.torlero.util.PreferenceUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class MeetManageActivity extends Activity
		implements ViewPager.OnPageChangeListener, View.OnClickListener {

	Context context;
	private ViewPager viewPager;
	private List<View> pageViews;
	private ViewPagerAdapter pagerAdapter;
	MeetListAdapter listAdapter;
	XListView firstList, secondList, thirdList;
	private LinearLayout backButton, tab0Button, tab1Button, tab2Button;
	private ImageView tab0Icon, tab1Icon, tab2Icon;
	private TextView tab0Label, tab1Label, tab2Label;
	private String shopId;
	private String userId;
	List<MeetPackages> packageList;
	LinearLayout emptyView1, emptyView2, emptyView3;
	/**
	 * Holds the packages loaded so far; it is cleared on every page change.
	 */
	List<MeetPackages> loadedPackages = new ArrayList<MeetPackages>();
	/**
	 * Ranges from 1 to 3 and equals the ViewPager position plus one, which is also the status
	 * sent.
	 */
	int currentTab = 1;
	/**
	 * Reset to true on every click, including back, and on every page change.
	 */
	boolean loadMore = true;
	/**
	 * Static, so it is shared by all instances of this class and outlives the activity; only
	 * onPageSelected resets it to 1.
	 */
	static int pageIndex = 1;

	/**
	 * Builds meet_package with shop_id and status, page with a fixed page_size of 10 and the given
	 * page_index, and assistant_info. loadPackages(2, 3) asks for the third page of ten with
	 * status 2. On JSONException the thread still starts with the partly built object.
	 */
	final void loadPackages(int status, int page) {
		JSONObject json = new JSONObject();
		try {
			JSONObject meetPackage = new JSONObject();
			JSONObject pageJson = new JSONObject();
			JSONObject assistantObject = new JSONObject();

			meetPackage.put("shop_id", shopId);
			meetPackage.put("meet_package_status", status);
			pageJson.put("page_size", 10);
			pageJson.put("page_index", page);

			assistantObject.put("assistant_id", userId);

			json.put("assistant_info", assistantObject);
			json.put("meet_package", meetPackage);
			json.put("page", pageJson);
			Log.e("getMeetManageInfo========", "" + json);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		new Thread(new MeetManageInfoTask(this, json)).start();
	}

	private void initViews() {
		viewPager = (ViewPager) findViewById(R.id.meet_manage_viewpager);
		backButton = (LinearLayout) findViewById(R.id.meet_manage_back);
		tab0Button = (LinearLayout) findViewById(R.id.manage_received_button);
		tab1Button = (LinearLayout) findViewById(R.id.manage_sent_button);
		tab2Button = (LinearLayout) findViewById(R.id.manage_bidding_button);

		tab0Icon = (ImageView) findViewById(R.id.manage_received_icon);
		tab1Icon = (ImageView) findViewById(R.id.manage_sent_icon);
		tab2Icon = (ImageView) findViewById(R.id.manage_bidding_icon);
		tab0Label = (TextView) findViewById(R.id.manage_received_label);
		tab1Label = (TextView) findViewById(R.id.manage_sent_label);
		tab2Label = (TextView) findViewById(R.id.manage_bidding_label);

		pageViews = new ArrayList<View>();

		// The pages are added in a fixed order, so a position in pageViews is the position that
		// onPageSelected receives.
		View firstPageView = android.view.View.inflate(context,
				R.layout.xlist_view_pull_down_footer, null);
		View secondPageView = android.view.View.inflate(context,
				R.layout.xlist_viewpager_list, null);
		View thirdPageView = android.view.View.inflate(context,
				R.layout.xlist_viewpager_list1, null);

		pageViews.add(firstPageView);
		pageViews.add(secondPageView);
		pageViews.add(thirdPageView);
		pagerAdapter = new ViewPagerAdapter(pageViews);
		viewPager.setAdapter(pagerAdapter);
		viewPager.setOnPageChangeListener(this);

		firstList = (XListView) firstPageView.findViewById(R.id.lv_pull_down);
		secondList = (XListView) secondPageView.findViewById(R.id.lv_push_up);
		thirdList = (XListView) thirdPageView
				.findViewById(R.id.lv_push_up_one);

		firstList.setHeaderDividersEnabled(false);
		secondList.setHeaderDividersEnabled(false);
		thirdList.setHeaderDividersEnabled(false);

		// Load-more starts off on all three lists, and each header hint shows the current time.
		firstList.setPullLoadEnable(false);
		firstList.setXListViewListener(refreshListener);
		firstList.setHeaderHint(formatTime());
		secondList.setPullLoadEnable(false);
		secondList.setXListViewListener(refreshListener);
		secondList.setHeaderHint(formatTime());
		thirdList.setPullLoadEnable(false);
		thirdList.setXListViewListener(refreshListener);
		thirdList.setHeaderHint(formatTime());
		emptyView1 = (LinearLayout) firstPageView.findViewById(R.id.empty_view_pull_down);
		emptyView2 = (LinearLayout) secondPageView
				.findViewById(R.id.empty_view_push_up);
		emptyView3 = (LinearLayout) thirdPageView
				.findViewById(R.id.empty_view_push_up_one);

		// The first page needs this explicit load because showing it at start is not a page
		// change.
		loadPackages(1, 1);
	}

	private void bindListeners() {
		backButton.setOnClickListener(this);
		tab0Button.setOnClickListener(this);
		tab1Button.setOnClickListener(this);
		tab2Button.setOnClickListener(this);
		firstList.setOnItemClickListener(new MeetManageBiddingItemClickListener(this));
		secondList
				.setOnItemClickListener(new MeetManageWonItemClickListener(this));
		thirdList
				.setOnItemClickListener(new MeetManageLostItemClickListener(this));

	}

	/***
	 * 结束当前列表的下拉刷新和上拉加载,并更新刷新时间
	 * 
	 */
	final void refreshCurrentList() {
		// A currentTab outside 1 to 3 ends no refresh.
		if (currentTab == 1) {
			firstList.stopRefresh();
			firstList.stopLoadMore();
			firstList.setHeaderHint(formatTime());
		} else if (currentTab == 2) {
			secondList.stopRefresh();
			secondList.stopLoadMore();
			secondList.setHeaderHint(formatTime());
		} else if (currentTab == 3) {
			thirdList.stopRefresh();
			thirdList.stopLoadMore();
			thirdList.setHeaderHint(formatTime());
		}
	}

	/**
	 * One listener instance is shared by all three lists.
	 */
	private XListViewListener refreshListener = new MeetManageRefreshListener(this);

	public String formatTime() {
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		return format.format(new Date());
	}

	@Override
	public void onPageScrollStateChanged(int arg0) {
	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {
	}

	@Override
	public void onPageSelected(int arg0) {
		// Each case repeats the same reset; position 1, for example, gives currentTab 2 and loads
		// status 2, page 1.
		switch (arg0) {
		case 0:
			loadedPackages.clear();
			loadMore = true;
			pageIndex = 1;
			currentTab = 1;
			loadPackages(1, 1);
			tab0Icon.setImageResource(R.drawable.manage_icon_received_on);
			tab1Icon.setImageResource(R.drawable.manage_icon_sent_off);
			tab2Icon.setImageResource(R.drawable.manage_icon_bidding_off);
			// The selected tab label is #fc4f4f and the other two are #484848.
			tab0Label.setTextColor(Color.parseColor("#fc4f4f"));
			tab1Label.setTextColor(Color.parseColor("#484848"));
			tab2Label.setTextColor(Color.parseColor("#484848"));
			break;
		case 1:
			loadedPackages.clear();
			loadMore = true;
			pageIndex = 1;
			currentTab = 2;
			loadPackages(2, 1);
			tab0Icon.setImageResource(R.drawable.manage_icon_received_off);
			tab1Icon.setImageResource(R.drawable.manage_icon_sent_on);
			tab2Icon.setImageResource(R.drawable.manage_icon_bidding_off);
			tab0Label.setTextColor(Color.parseColor("#484848"));
			tab1Label.setTextColor(Color.parseColor("#fc4f4f"));
			tab2Label.setTextColor(Color.parseColor("#484848"));
			break;
		case 2:
			loadedPackages.clear();
			loadMore = true;
			pageIndex = 1;
			currentTab = 3;
			loadPackages(3, 1);
			tab0Icon.setImageResource(R.drawable.manage_icon_received_off);
			tab1Icon.setImageResource(R.drawable.manage_icon_sent_off);
			tab2Icon.setImageResource(R.drawable.manage_icon_bidding_on);
			tab0Label.setTextColor(Color.parseColor("#484848"));
			tab1Label.setTextColor(Color.parseColor("#484848"));
			tab2Label.setTextColor(Color.parseColor("#fc4f4f"));
			break;

		default:
			break;
		}
	}

	Handler handler = new MeetManageHandler(this);

	public void postRefresh() {
		// Runs MeetManageInitTask on the handler after 2000 ms; postLoadMore does the same with
		// MeetManageLoadTask.
		handler.postDelayed(new MeetManageInitTask(this), 2000);
	}

	public void postLoadMore() {
		handler.postDelayed(new MeetManageLoadTask(this), 2000);
	}

	@Override
	public void onClick(View view) {
		loadMore = true;
		switch (view.getId()) {
		case R.id.meet_manage_back:
			finish();
			break;
		case R.id.manage_received_button:
			// setCurrentItem triggers onPageSelected only when the page actually changes.
			viewPager.setCurrentItem(0);
			break;
		case R.id.manage_sent_button:
			viewPager.setCurrentItem(1);
			break;
		case R.id.manage_bidding_button:
			viewPager.setCurrentItem(2);
			break;
		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.meet_manage);
		context = this;
		// Both ids must be read before initViews, whose first loadPackages call puts them into the
		// request.
		shopId = PreferenceUtil.getString(context, "shopId");
		userId = PreferenceUtil.getString(context, "userId");
		initViews();
		bindListeners();
	}
}
