/*
 * Shows a shop assistant's orders in four swipeable tabs, each a paged XListView, and loads them
 * from the server ten at a time. A tab click or swipe reaches onPageSelected, which resets paging
 * and calls loadOrders. loadOrders builds the JSON request and starts an OrderListLoader thread,
 * and its reply returns through handler to OrderListHandler. The fields are the shared state:
 * currentTab picks the list, loadedDetails gathers rows across pages, orderDetails holds the
 * latest page, and refreshing decides whether a reply rebuilds a list or appends to it.
 */
package com.torlero.order;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torlero.R;
import com.torlero.adapter.OrderListAdapter;
import com.torlero.adapter.ViewPagerAdapter;
import com.torlero.entity.OrderList;
import com.torlero.entity.OrderListDetails;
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
 * 订单列表页
 *
 */
public class OrderListFragment extends Fragment implements View.OnClickListener,
		OnPageChangeListener {

	/**
	 * This is the application context, taken in onCreateView. initViews, the listeners and the
	 * handler all use it, so it must be set first.
	 */
	Context context;
	private View rootView;

	private ViewPager viewPager;
	/**
	 * The four tab pages, in pager order. Index 0..3 is the position onPageSelected switches on,
	 * and is tab number currentTab 1..4.
	 */
	private List<View> pageViews;
	private ViewPagerAdapter pagerAdapter;

	private TextView tabText1, tabText2, tabText3, tabText4;
	XListView listView1, listView2, listView3, listView4;
	LinearLayout loadingLayout1, loadingLayout2, loadingLayout3,
			loadingLayout4;
	LinearLayout emptyLayout1, emptyLayout2, emptyLayout3, emptyLayout4;

	/**
	 * OrderListLoader replaces this on its thread whenever a reply parses to an OrderList.
	 */
	List<OrderList> orderLists;
	/**
	 * Holds the latest page only. OrderListLoader writes it before sending its message, and
	 * OrderListHandler reads it and appends it to loadedDetails.
	 */
	List<OrderListDetails> orderDetails;
	/**
	 * OrderListHandler builds these anew for each reply that arrives while refreshing is true. The
	 * append path only notifies them.
	 */
	OrderListAdapter orderAdapter1, orderAdapter2, orderAdapter3, orderAdapter4;

	/**
	 * Tab number 1..4, one-based, while pager positions are 0..3. OrderListLoader reads it when the
	 * request is made to choose message code 100/200/300/400, so it must be set before loadOrders.
	 */
	int currentTab = 1;// 订单类型

	/**
	 * Rows gathered across pages. All four item click listeners index into it. onPageSelected and
	 * the reload in onResume clear it.
	 */
	List<OrderListDetails> loadedDetails = new ArrayList<OrderListDetails>();
	/**
	 * True makes the next reply rebuild the tab's adapter and set load-more from the page size.
	 * False treats it as an appended page that only notifies the adapter. Tab changes, scroll
	 * state changes, onClick, onResume and RefreshTask set it true, and LoadMoreTask sets it
	 * false.
	 */
	boolean refreshing = true;
	/**
	 * Static, shared by every instance. onPageSelected and RefreshTask reset it to 1.
	 */
	static int pageIndex = 1;// 订单列表当前页码

	/**
	 * userId and shopId come from preferences and go into every request as assistant_id and
	 * shop_id.
	 */
	private String userId;
	private String shopId;

	/**
	 * Receives every OrderListLoader reply and also runs the delayed RefreshTask and LoadMoreTask.
	 */
	Handler handler = new OrderListHandler(this);

	/**
	 * One listener is shared by all four lists. The tasks it schedules act on whichever tab
	 * currentTab names when they run.
	 */
	private XListViewListener refreshListener = new OrderListRefreshListener(
			this);

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.order_list, container, false);
		// Must be set before initViews, which reads shopId with it and sends the first request.
		context = getActivity().getApplicationContext();
		userId = PreferenceUtil.getString(context, "userId");
		initViews(rootView);
		return rootView;
	}

	/**
	 * The "orderTag" preference requests a reload: "1" loads tab 1 (status 1), and "3" loads tab 3
	 * (status 7) from page 1. It is written back to "0" so each request reloads only once.
	 */
	@Override
	public void onResume() {
		super.onResume();
		String ordertag = PreferenceUtil.getString(context, "orderTag");
		if (ordertag != null && ordertag.equals("1")) {
			// refreshing is set true so the reply rebuilds tab 1's adapter from the cleared
			// loadedDetails rather than appending to it.
			refreshing = true;
			loadedDetails.clear();
			pageIndex = 1;
			currentTab = 1;
			loadOrders(1, 1);
			PreferenceUtil.putString(context, "orderTag", "0");
		} else if (ordertag != null && ordertag.equals("3")) {
			refreshing = true;
			loadedDetails.clear();
			pageIndex = 1;
			currentTab = 3;
			loadOrders(7, 1);
			PreferenceUtil.putString(context, "orderTag", "0");
		}
	}

	// 根据订单状态请求订单列表
	final void loadOrders(int ordersStatus, int page) {
		// Request body, for example for status 7 and page 2:
		// {"assistant_info":{"assistant_id":userId},"shop_info":{"shop_id":shopId},"orders_info":{"orders_status":7},"page":{"page_index":2,"page_size":10}}.
		JSONObject jobjectData = new JSONObject();
		try {
			JSONObject jobjectShop = new JSONObject();
			JSONObject jobjectAssistant = new JSONObject();
			jobjectShop.put("shop_id", shopId);
			JSONObject jobjectStatus = new JSONObject();
			jobjectStatus.put("orders_status", ordersStatus);
			JSONObject jobjectPage = new JSONObject();
			jobjectPage.put("page_index", page);
			// The handler's load-more check compares each page's size with 10, so this size and
			// that threshold must change together.
			jobjectPage.put("page_size", 10);
			jobjectAssistant.put("assistant_id", userId);
			jobjectData.put("assistant_info", jobjectAssistant);
			jobjectData.put("shop_info", jobjectShop);
			jobjectData.put("orders_info", jobjectStatus);
			jobjectData.put("page", jobjectPage);

			Log.e("getOrderList", "" + jobjectData);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		// Each call starts its own thread. The reply's message code comes from currentTab when the
		// request is made, and a reply for a tab the user has left since is dropped.
		new Thread(new OrderListLoader(this, jobjectData)).start();
	}

	private void initViews(View rootView) {
		// shopId is read here, before the loadOrders call at the end of this method.
		shopId = PreferenceUtil.getString(context, "shopId");
		pageViews = new ArrayList<View>();
		viewPager = (ViewPager) rootView.findViewById(R.id.m_view_pager);
		View view_1 = View.inflate(context, R.layout.order_1, null);
		View view_2 = View.inflate(context, R.layout.order_2, null);
		View view_3 = View.inflate(context, R.layout.order_3, null);
		View view_4 = View.inflate(context, R.layout.order_4, null);
		pageViews.add(view_1);
		pageViews.add(view_2);
		pageViews.add(view_3);
		pageViews.add(view_4);
		pagerAdapter = new ViewPagerAdapter(pageViews);
		viewPager.setAdapter(pagerAdapter);
		viewPager.setOnPageChangeListener(this);

		listView1 = (XListView) view_1.findViewById(R.id.listView_1);
		listView2 = (XListView) view_2.findViewById(R.id.listView_2);
		listView3 = (XListView) view_3.findViewById(R.id.listView_3);
		listView4 = (XListView) view_4.findViewById(R.id.listView_4);

		listView1.setHeaderDividersEnabled(false);
		listView1.setFooterDividersEnabled(false);
		listView2.setHeaderDividersEnabled(false);
		listView2.setFooterDividersEnabled(false);
		listView3.setHeaderDividersEnabled(false);
		listView3.setFooterDividersEnabled(false);
		listView4.setHeaderDividersEnabled(false);
		listView4.setFooterDividersEnabled(false);

		tabText1 = (TextView) rootView.findViewById(R.id.tabTv_1);
		tabText2 = (TextView) rootView.findViewById(R.id.tabTv_2);
		tabText3 = (TextView) rootView.findViewById(R.id.tabTv_3);
		tabText4 = (TextView) rootView.findViewById(R.id.tabTv_4);

		emptyLayout1 = (LinearLayout) view_1.findViewById(R.id.order_empty_1);
		emptyLayout2 = (LinearLayout) view_2.findViewById(R.id.order_empty_2);
		emptyLayout3 = (LinearLayout) view_3.findViewById(R.id.order_empty_3);
		emptyLayout4 = (LinearLayout) view_4.findViewById(R.id.order_empty_4);
		loadingLayout1 = (LinearLayout) view_1.findViewById(R.id.order_loading_1);
		loadingLayout2 = (LinearLayout) view_2.findViewById(R.id.order_loading_2);
		loadingLayout3 = (LinearLayout) view_3.findViewById(R.id.order_loading_3);
		loadingLayout4 = (LinearLayout) view_4.findViewById(R.id.order_loading_4);

		// Pull-to-refresh is off on every list. The shared listener still receives load-more,
		// which setPullLoadEnable turns on per list once a full page arrives.
		listView1.setPullRefreshEnable(false);
		listView1.setXListViewListener(refreshListener);
		// The header hint starts as the current time and is stamped again by refreshCurrentList.
		listView1.setHeaderHint(getCurrentTime());
		listView2.setPullRefreshEnable(false);
		listView2.setXListViewListener(refreshListener);
		listView2.setHeaderHint(getCurrentTime());
		listView3.setPullRefreshEnable(false);
		listView3.setXListViewListener(refreshListener);
		listView3.setHeaderHint(getCurrentTime());
		listView4.setPullRefreshEnable(false);
		listView4.setXListViewListener(refreshListener);
		listView4.setHeaderHint(getCurrentTime());

		// This is the first load. currentTab starts at 1, so it asks for status 1, page 1, and the
		// reply comes back as code 100.
		loadOrders(1, 1);

		bindListeners();
	}

	private void bindListeners() {
		tabText1.setOnClickListener(this);
		tabText2.setOnClickListener(this);
		tabText3.setOnClickListener(this);
		tabText4.setOnClickListener(this);

		listView1.setOnItemClickListener(new FirstListItemClickListener(this));

		listView2.setOnItemClickListener(new SecondListItemClickListener(this));

		listView3.setOnItemClickListener(new ThirdListItemClickListener(this));

		listView4.setOnItemClickListener(new FourthListItemClickListener(this));
	}

	// 停止加载
	final void refreshCurrentList() {
		// Only currentTab's list has its refresh and load-more indicators stopped. A currentTab
		// outside 1..4 stops none.
		if (currentTab == 1) {
			listView1.stopRefresh();
			listView1.stopLoadMore();
			listView1.setHeaderHint(getCurrentTime());
		} else if (currentTab == 2) {
			listView2.stopRefresh();
			listView2.stopLoadMore();
			listView2.setHeaderHint(getCurrentTime());
		} else if (currentTab == 3) {
			listView3.stopRefresh();
			listView3.stopLoadMore();
			listView3.setHeaderHint(getCurrentTime());
		} else if (currentTab == 4) {
			listView4.stopRefresh();
			listView4.stopLoadMore();
			listView4.setHeaderHint(getCurrentTime());
		}
	}

	public String getCurrentTime() {
		// A new formatter is built on each call, with pattern yyyy-MM-dd HH:mm:ss in the default
		// time zone.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		return sdf.format(new Date());
	}

	@Override
	public void onPageSelected(int position) {
		// Every page change starts a fresh load, so its reply must rebuild the list rather than
		// append to it.
		refreshing = true;
		// Load-more stays off on lists 2 to 4 until a reply brings them a full page of 10.
		listView2.setPullLoadEnable(false);
		listView3.setPullLoadEnable(false);
		listView4.setPullLoadEnable(false);
		// With the loading layouts as empty views, each list shows its loading layout until a
		// reply fills it or swaps in the empty layout.
		listView1.setEmptyView(loadingLayout1);
		listView2.setEmptyView(loadingLayout2);
		listView3.setEmptyView(loadingLayout3);
		listView4.setEmptyView(loadingLayout4);
		tabText1.setTextColor(Color.parseColor("#656565"));
		tabText2.setTextColor(Color.parseColor("#656565"));
		tabText3.setTextColor(Color.parseColor("#656565"));
		tabText4.setTextColor(Color.parseColor("#656565"));

		tabText1.setBackgroundResource(R.drawable.tab_tv_background);
		tabText2.setBackgroundResource(R.drawable.tab_tv_background);
		tabText3.setBackgroundResource(R.drawable.tab_tv_background);
		tabText4.setBackgroundResource(R.drawable.tab_tv_background);
		// Position maps to tab and then to status: 0→1→1, 1→2→2, 2→3→7, 3→4→10. For position 2,
		// currentTab becomes 3 and loadOrders(7, 1) runs, so OrderListLoader tags its reply 300.
		switch (position) {
		case 0:
			loadedDetails.clear();
			pageIndex = 1;
			tabText1.setTextColor(Color.parseColor("#FC5555"));
			tabText1.setBackgroundResource(R.drawable.selected_tab_background);
			currentTab = 1;
			loadOrders(1, 1);
			break;
		case 1:
			loadedDetails.clear();
			pageIndex = 1;
			tabText2.setTextColor(Color.parseColor("#FC5555"));
			tabText2.setBackgroundResource(R.drawable.selected_tab_background);
			currentTab = 2;
			loadOrders(2, 1);
			break;
		case 2:
			loadedDetails.clear();
			pageIndex = 1;
			tabText3.setTextColor(Color.parseColor("#FC5555"));
			tabText3.setBackgroundResource(R.drawable.selected_tab_background);
			currentTab = 3;
			loadOrders(7, 1);
			break;
		case 3:
			loadedDetails.clear();
			pageIndex = 1;
			tabText4.setTextColor(Color.parseColor("#FC5555"));
			tabText4.setBackgroundResource(R.drawable.selected_tab_background);
			currentTab = 4;
			loadOrders(10, 1);
			break;
		}
	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {

	}

	public void scheduleRefresh() {
		// After 2 s, RefreshTask only resets paging and stops the indicators. It sends no request.
		handler.postDelayed(new RefreshTask(this), 2000);
	}

	@Override
	public void onPageScrollStateChanged(int arg0) {
		// Any change in swipe state marks the next reply as a rebuild. A load-more reply that
		// lands mid-swipe therefore rebuilds the adapter over loadedDetails instead of notifying
		// it.
		refreshing = true;
	}

	public void scheduleLoadMore() {

		handler.postDelayed(new LoadMoreTask(this), 2000);// 2秒后加载更多

	}

	/**
	 * Tab clicks pass the position 0..3 to viewPager.setCurrentItem. None of them calls loadOrders
	 * directly.
	 */
	@Override
	public void onClick(View v) {
		refreshing = true;
		switch (v.getId()) {
		case R.id.tabTv_1:
			viewPager.setCurrentItem(0);
			break;
		case R.id.tabTv_2:
			viewPager.setCurrentItem(1);
			break;
		case R.id.tabTv_3:
			viewPager.setCurrentItem(2);
			break;
		case R.id.tabTv_4:
			viewPager.setCurrentItem(3);
			break;
		default:
			break;
		}
	}
}
