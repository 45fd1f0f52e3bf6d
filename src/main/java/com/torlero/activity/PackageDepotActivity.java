/*
 * Lists the shop's packages in an XListView with pull-to-refresh and pull-to-load, ten to a page.
 * loadPackages builds the page request with assistant, shop, page and use-status fields and runs
 * PackageDepotFetchTask on a new thread, while the handler and helper classes deal with the
 * results and list events. The filter sheet offers five status choices, each with its own listener
 * class. scheduleRefresh and scheduleLoadMore post their tasks on the handler after a two-second
 * delay, and refreshList ends both indicators and stamps the header with the current time.
 */
package com.torlero.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torlero.R;
import com.torlero.adapter.PackageCountAdapter;
import com.torlero.entity.PackageInfo;
import com.torlero.listView.XListView;
import com.torlero.listView.XListViewListener;
import com.torlero.util.ActionSheetDialog;
import com.torlero.util.PreferenceUtil;
import com.torlero.util.ThemeColor;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 礼包仓库
 */
public class PackageDepotActivity extends Activity implements OnClickListener {

	private TextView filterText;
	private LinearLayout backLayout;
	LinearLayout filterLayout;

	private String shopId;
	private String userId;
	Context context;
	XListView packageListView;

	PackageCountAdapter packageAdapter;
	/**
	 * Static, so every instance shares it and it outlives the activity. The first load resets it to 1.
	 */
	static int pageIndex = 1;
	List<PackageInfo> packages = new ArrayList<PackageInfo>();
	List<PackageInfo> pendingPackages;

	boolean hasMore = true;

	private XListViewListener listViewListener = new PackageDepotListListener(
			this);
	Handler handler = new PackageDepotHandler(this);
	int status = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_package_depot);
		context = this;
		initViews();

	}

	/**
	 * 获取礼包列表
	 * */
	final void loadPackages(int packageUseStatus, int start) {
		JSONObject paramsObject = new JSONObject();
		try {
			JSONObject pageObject = new JSONObject();
			JSONObject assistantInfoObject = new JSONObject();
			// page_size is fixed at 10, and start is sent as page_index, counting from 1 as the
			// first load shows. A JSONException is only logged, and the partial object is still
			// sent.
			pageObject.put("page_size", 10);
			pageObject.put("page_index", start);
			assistantInfoObject.put("assistant_id", userId);
			paramsObject.put("assistant_info", assistantInfoObject);
			paramsObject.put("page", pageObject);
			paramsObject.put("shop_id", shopId);
			paramsObject.put("package_use_status", packageUseStatus);
			Log.e("getPackageDepot========", paramsObject + "");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		new Thread(new PackageDepotFetchTask(this, paramsObject)).start();
	}

	private void initViews() {
		// userId and shopId are both read before loadPackages below, because the request puts them
		// into its JSON.
		userId = PreferenceUtil
				.getString(context, "userId");
		backLayout = (LinearLayout) findViewById(R.id.package_depot_back_layout);
		filterLayout = (LinearLayout) findViewById(R.id.package_depot_btn_layout);
		filterText = (TextView) findViewById(R.id.package_depot_filter_text);
		packageListView = (XListView) findViewById(R.id.package_depot_list_view);
		backLayout.setOnClickListener(this);
		filterText.setOnClickListener(this);

		packageListView.setPullLoadEnable(true);
		packageListView.setPullRefreshEnable(true);
		packageListView.setXListViewListener(listViewListener);
		packageListView.setHeaderHint(currentTime());
		shopId = PreferenceUtil
				.getString(context, "shopId");
		// This reset matters because pageIndex is static and may still hold the page an earlier
		// instance reached.
		pageIndex = 1;
		// The first load asks for use status 0 and page 1.
		loadPackages(0, 1);
		packageListView.setOnItemClickListener(new PackageDepotItemClickListener(this));
	}

	final void refreshList() {
		// Stops both the refresh and the load-more indicators, so a single call ends whichever one
		// is running.
		packageListView.stopRefresh();
		packageListView.stopLoadMore();
		packageListView.setHeaderHint(currentTime());
	}

	/**
	 * 筛选
	 * */
	private void showFilterDialog() {
		// Each item has its own listener class, and the items appear in the sheet in the order
		// they are added here.
		ActionSheetDialog actionSheetDialog = new ActionSheetDialog(context)
				.build().setCancelable(true).setCanceledOnTouchOutside(true)
				.addItem("已发布", ThemeColor.Blue, new PackageDepotStatusOneListener(this))
				.addItem("已取消", ThemeColor.Blue, new PackageDepotStatusTwoListener(this))
				.addItem("已被抢", ThemeColor.Blue,new PackageDepotStatusThreeListener(this))
				.addItem("未消费", ThemeColor.Blue,new PackageDepotStatusFourListener(this))
				.addItem("全部", ThemeColor.Blue, new PackageDepotStatusSixListener(this));

		actionSheetDialog.show();
	}

	public String currentTime() {
		// A 24-hour pattern that gives a 19-character string in the device's default time zone.
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

		return format.format(new Date());
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.package_depot_back_layout:
			finish();
			break;
		case R.id.package_depot_filter_text:
			showFilterDialog();
			break;

		default:
			break;
		}

	}

	public void scheduleRefresh() {
		// The task runs on the handler after 2000 ms, which is two seconds.
		handler.postDelayed(new PackageDepotRefreshTask(this), 2000);

	}

	public void scheduleLoadMore() {
		handler.postDelayed(new PackageDepotLoadMoreTask(this), 2000);

	}
}
