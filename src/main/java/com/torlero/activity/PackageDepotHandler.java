/*
 * Applies fetch results to PackageDepotActivity. Code 100 appends pendingPackages to packages and
 * either builds the adapter for a first page or refreshes it for a later page. Code 101 shows the
 * error text as a toast.
 */
package com.torlero.activity;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.torlero.R;
import com.torlero.adapter.PackageCountAdapter;
import com.torlero.util.ToastUtil;

/**
 * UI线程处理Handler
 */
class PackageDepotHandler extends Handler {
	final PackageDepotActivity activity;

	PackageDepotHandler(PackageDepotActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		// The empty view is set on every message, before the switch, so filterLayout shows
		// whenever the list has no rows.
		activity.packageListView.setEmptyView(activity.filterLayout);
		switch (msg.what) {
		// 获取套餐列表
		case 100:
			// A null pendingPackages, which the fetch task leaves after a reply with no list,
			// skips all list updates.
			if (activity.pendingPackages != null) {
				activity.packages.addAll(activity.pendingPackages);
				// hasMore true marks a first page, so a new adapter is built and paging starts again
				// from page 1. Fewer than 10 items turns load-more off.
				if (activity.hasMore) {
					PackageDepotActivity.pageIndex = 1;
					activity.packageAdapter = new PackageCountAdapter(activity.context,
							activity.packages);
					activity.packageListView.setAdapter(activity.packageAdapter);
					if (activity.packages.size() < 10) {
						activity.packageListView.setPullLoadEnable(false);
					} else {
						activity.packageListView.setPullLoadEnable(true);
					}
					activity.hasMore = false;
				} else {
					// An empty later page means there is no more data, so a toast replaces the
					// adapter refresh.
					if (activity.pendingPackages.size() > 0) {
						activity.packageAdapter.notifyDataSetChanged();
					} else {
						Toast.makeText(activity.context, "数据加载完成", Toast.LENGTH_SHORT).show();
					}
					activity.refreshList();
				}
			}
			break;
		// 请求失败
		case 101: {
			ToastUtil.showWithIcon(activity.context, R.drawable.toast_cry,
					msg.obj.toString());
		}
			break;
		default:
			break;
		}
	}
}
