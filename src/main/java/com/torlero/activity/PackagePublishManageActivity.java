/*
 * Manages package publishing across three ViewPager pages, each with its own XListView and
 * empty-state layout. The tab buttons move the pager. onPageSelected resets paging, highlights the
 * tab and loads page 1 with a public status for that page: 2 for the first, 1 for the second and 0
 * for the third. loadPackages builds a request for ten items per page and runs
 * PackagePublishFetchTask on a new thread. currentTab, currentPage, packages and canLoad are left
 * package-private, so the helper classes can reach them. All three lists share one
 * XListViewListener, and scheduleRefresh and scheduleLoadMore post their tasks on the handler
 * after two seconds.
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
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;

import com.torlero.R;
import com.torlero.adapter.PackageListAdapter;
import com.torlero.adapter.AllPackagesAdapter;
import com.torlero.adapter.PackageSimpleAdapter;
import com.torlero.adapter.ViewPagerAdapter;
import com.torlero.entity.PackageInfo;
import com.torlero.listView.XListView;
import com.torlero.listView.XListViewListener;
import com.torlero.util.PreferenceUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 礼包发布管理
 */
public class PackagePublishManageActivity extends Activity implements
		ViewPager.OnPageChangeListener, OnClickListener {

	private ViewPager viewPager;
	private List<View> pageViews;
	private ViewPagerAdapter pagerAdapter;

	XListView firstListView, secondListView, thirdListView;
	Context context;
	private String shopId;
	private LinearLayout backLayout;
	private Button firstTabButton, secondTabButton, thirdTabButton;
	AllPackagesAdapter firstAdapter;
	PackageSimpleAdapter secondAdapter;
	PackageListAdapter thirdAdapter;
	/**
	 * Static, so it is shared across instances. The first load and each page switch reset it to 1.
	 */
	static int currentPage = 1;
	List<PackageInfo> packages = new ArrayList<PackageInfo>();
	LinearLayout firstEmptyLayout, secondEmptyLayout, thirdEmptyLayout;
	/**
	 * A 1-based tab number, while pager positions are 0-based: position 0 is tab 1, position 1 is
	 * tab 2, and position 2 is tab 3.
	 */
	int currentTab = 1;
	List<PackageInfo> loadedPackages;
	/**
	 * Set back to true on every page switch and on every click in onClick, the back button
	 * included.
	 */
	boolean canLoad = true;
	private String userId;
	/**
	 * A single listener instance serves all three lists.
	 */
	private XListViewListener listViewListener = new PackagePublishManageListViewListener(
			this);
	Handler handler = new PackagePublishManageHandler(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		setContentView(R.layout.activity_package_publish_manage);
		context = this;
		// shopId and userId are read before initViews, because initViews makes the first request
		// with them.
		shopId = PreferenceUtil.getString(context,
				"shopId");
		userId = PreferenceUtil
				.getString(context, "userId");

		initViews();

	}

	/**
	 * 获取礼包列表
	 * */
	final void loadPackages(int publicStatus, int pageIndex) {
		JSONObject paramsObject = new JSONObject();
		try {
			JSONObject pageObject = new JSONObject();
			JSONObject assistantInfoObject = new JSONObject();
			pageObject.put("page_size", 10);
			// pageIndex goes out as page_index with a fixed page_size of 10, and publicStatus goes
			// out as package_public_status.
			pageObject.put("page_index", pageIndex);
			assistantInfoObject.put("assistant_id", userId);
			paramsObject.put("assistant_info", assistantInfoObject);
			paramsObject.put("page", pageObject);
			paramsObject.put("shop_id", shopId);
			paramsObject.put("package_public_status", publicStatus);
			Log.e("PackagePublishManage========", paramsObject + "");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		new Thread(new PackagePublishFetchTask(this, paramsObject)).start();

	}

	private void initViews() {
		// 获取按钮
		backLayout = (LinearLayout) findViewById(R.id.package_publish_manage_back_layout);
		secondTabButton = (Button) findViewById(R.id.package_publish_manage_second_tab_button);
		firstTabButton = (Button) findViewById(R.id.package_publish_manage_first_tab_button);
		// Only the first tab is highlighted here; the other two keep their layout colours until a
		// page switch sets them.
		firstTabButton.setTextColor(Color.parseColor("#EA0F85"));

		thirdTabButton = (Button) findViewById(R.id.package_publish_manage_third_tab_button);

		viewPager = (ViewPager) findViewById(R.id.viewpager);
		pageViews = new ArrayList<View>();
		View subViewpager1 = View.inflate(context, R.layout.layout_list_view,
				null);
		View subViewpager2 = View.inflate(context, R.layout.fragment_mine, null);
		View subViewpager3 = View.inflate(context, R.layout.fragment_category,
				null);

		// The order of these adds fixes the pager positions that onPageSelected maps to tabs and
		// statuses.
		pageViews.add(subViewpager1);
		pageViews.add(subViewpager2);
		pageViews.add(subViewpager3);
		pagerAdapter = new ViewPagerAdapter(pageViews);
		viewPager.setAdapter(pagerAdapter);
		viewPager.setOnPageChangeListener(this);

		firstListView = (XListView) subViewpager1
				.findViewById(R.id.campaign_order_list_view);
		secondListView = (XListView) subViewpager2
				.findViewById(R.id.mine_list_view);
		thirdListView = (XListView) subViewpager3
				.findViewById(R.id.list_view_category);
		firstListView.setHeaderDividersEnabled(false);
		secondListView.setHeaderDividersEnabled(false);
		thirdListView.setHeaderDividersEnabled(false);

		firstEmptyLayout = (LinearLayout) subViewpager1
				.findViewById(R.id.campaign_order_list_empty_layout);
		secondEmptyLayout = (LinearLayout) subViewpager2
				.findViewById(R.id.mine_list_empty_layout);
		thirdEmptyLayout = (LinearLayout) subViewpager3
				.findViewById(R.id.list_view_category_empty_layout);

		// Pull-to-refresh is turned off on all three lists; each one shares listViewListener and
		// gets the current time as its header hint.
		firstListView.setPullRefreshEnable(false);
		firstListView.setXListViewListener(listViewListener);
		firstListView.setHeaderHint(currentTime());

		secondListView.setPullRefreshEnable(false);
		secondListView.setXListViewListener(listViewListener);
		secondListView.setHeaderHint(currentTime());

		thirdListView.setPullRefreshEnable(false);
		thirdListView.setXListViewListener(listViewListener);
		thirdListView.setHeaderHint(currentTime());

		// The pager does not call onPageSelected for its starting page, so the first tab's paging
		// reset and its status-2 load are done here by hand, matching case 0.
		currentPage = 1;
		loadPackages(2, 1);

		bindListeners();

	}

	private void bindListeners() {
		secondListView.setOnItemClickListener(new PackagePublishItemClickSecond(this));

		firstListView.setOnItemClickListener(new PackagePublishItemClickFirst(this));
		thirdListView.setOnItemClickListener(new PackagePublishItemClickThird(this));

		backLayout.setOnClickListener(this);
		secondTabButton.setOnClickListener(this);
		firstTabButton.setOnClickListener(this);
		thirdTabButton.setOnClickListener(this);
	}

	/**
	 * Only the list for currentTab has its indicators stopped and its header time updated; a value
	 * outside 1 to 3 touches none of them.
	 */
	final void refreshCurrentTab() {
		if (currentTab == 1) {
			firstListView.stopRefresh();
			firstListView.stopLoadMore();
			firstListView.setHeaderHint(currentTime());
		} else if (currentTab == 2) {
			secondListView.stopRefresh();
			secondListView.stopLoadMore();
			secondListView.setHeaderHint(currentTime());
		} else if (currentTab == 3) {
			thirdListView.stopRefresh();
			thirdListView.stopLoadMore();
			thirdListView.setHeaderHint(currentTime());
		}
	}

	public String currentTime() {
		// A 24-hour pattern in the device's default time zone, the same format as the header hints
		// set in initViews.
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		return format.format(new Date());
	}

	@Override
	public void onPageSelected(int arg0) {
		// Positions 0 to 2 start a new packages list (the old tab's adapter keeps its own), reset
		// paging and canLoad, highlight the matching tab, and load page 1 with that tab's status.
		// Other positions are ignored.
		switch (arg0) {
		case 0:
			canLoad = true;
			currentPage = 1;
			packages = new ArrayList<PackageInfo>();
			firstTabButton.setTextColor(Color.parseColor("#EA0F85"));
			secondTabButton.setTextColor(Color.parseColor("#555555"));
			thirdTabButton.setTextColor(Color.parseColor("#555555"));
			currentTab = 1;
			loadPackages(2, 1);
			break;
		case 1:
			canLoad = true;
			currentPage = 1;
			packages = new ArrayList<PackageInfo>();
			firstTabButton.setTextColor(Color.parseColor("#555555"));
			secondTabButton.setTextColor(Color.parseColor("#EA0F85"));
			thirdTabButton.setTextColor(Color.parseColor("#555555"));
			currentTab = 2;
			loadPackages(1, 1);
			break;

		case 2:
			canLoad = true;
			currentPage = 1;
			packages = new ArrayList<PackageInfo>();
			secondTabButton.setTextColor(Color.parseColor("#555555"));
			firstTabButton.setTextColor(Color.parseColor("#555555"));
			thirdTabButton.setTextColor(Color.parseColor("#EA0F85"));
			currentTab = 3;
			loadPackages(0, 1);
			break;

		default:
			break;
		}
	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {

	}

	public void scheduleRefresh() {
		// The task runs on the handler after 2000 ms.
		handler.postDelayed(new PackagePublishRefreshTask(this), 2000);

	}

	@Override
	public void onPageScrollStateChanged(int arg0) {

	}

	public void scheduleLoadMore() {
		handler.postDelayed(new PackagePublishLoadMoreTask(this), 2000);

	}

	@Override
	public void onClick(View v) {
		// This is set before the switch, so every click, even back, turns loading on again.
		canLoad = true;
		switch (v.getId()) {
		case R.id.package_publish_manage_back_layout:
			finish();
			break;
		case R.id.package_publish_manage_first_tab_button:
			// setCurrentItem calls onPageSelected only when the page changes, so tapping the tab
			// already shown does not reload it.
			viewPager.setCurrentItem(0);
			break;
		case R.id.package_publish_manage_second_tab_button:
			viewPager.setCurrentItem(1);
			break;
		case R.id.package_publish_manage_third_tab_button:
			viewPager.setCurrentItem(2);
			break;
		default:
			break;
		}

	}

}
