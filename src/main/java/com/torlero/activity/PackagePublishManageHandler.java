/*
 * Applies package pages to PackagePublishManageActivity. Message 100 carries the list in obj and
 * the requesting tab in arg1. For the current tab, the list is appended to packages and shown in
 * that tab's list view with its own adapter type. Message 101 shows the text in obj as an error
 * toast.
 */
package com.torlero.activity;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.torlero.R;
import com.torlero.adapter.PackageListAdapter;
import com.torlero.adapter.AllPackagesAdapter;
import com.torlero.adapter.PackageSimpleAdapter;
import com.torlero.entity.PackageInfo;
import com.torlero.util.ToastUtil;

import java.util.List;

/**
 * UI线程处理Handler
 */
class PackagePublishManageHandler extends Handler {
	final PackagePublishManageActivity activity;

	PackagePublishManageHandler(PackagePublishManageActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		// 获取套餐列表
		case 100:
			// loadedPackages is appended to packages for whichever tab is current. A null list,
			// or a page for a tab the user has since left, changes nothing.
			activity.loadedPackages = (List<PackageInfo>) msg.obj;
			if (activity.loadedPackages != null && msg.arg1 == activity.currentTab) {
				activity.packages.addAll(activity.loadedPackages);
				if (activity.currentTab == 1) {
					// canLoad true marks a first page after a refresh: a new adapter is built, and
					// canLoad is cleared so later pages take the append branch.
					if (activity.canLoad) {
						// Tab 1 tests the accumulated packages here, while tabs 2 and 3 test only
						// the page just loaded.
						if (activity.packages.size() > 0) {
							activity.firstAdapter = new AllPackagesAdapter(activity.context,
									activity.packages);
							activity.firstListView.setAdapter(activity.firstAdapter);
							// For example, 7 rows turn pull-load off, and 10 or more turn it on.
							if (activity.packages.size() < 10) {
								activity.firstListView.setPullLoadEnable(false);
							} else {
								activity.firstListView.setPullLoadEnable(true);
							}
						} else {
							// With no rows the tab's empty layout is attached; an exception from
							// setEmptyView is printed and otherwise ignored.
							try {
								activity.firstListView.setEmptyView(activity.firstEmptyLayout);
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
						activity.canLoad = false;
						activity.refreshCurrentTab();
					} else {
						// An empty later page means there are no more rows, so a toast is shown
						// instead of an adapter refresh.
						if (activity.loadedPackages.size() > 0) {
							// firstAdapter must already exist from an earlier first page when this
							// branch runs.
							activity.firstAdapter.notifyDataSetChanged();
						} else {
							Toast.makeText(activity.context, "数据加载完成", Toast.LENGTH_SHORT).show();
						}
						activity.refreshCurrentTab();
					}
				}

				// Tab 2 follows the same steps with PackageSimpleAdapter and its own list view and
				// empty layout.
				if (activity.currentTab == 2) {
					if (activity.canLoad) {
						if (activity.loadedPackages.size() > 0) {
							activity.secondAdapter = new PackageSimpleAdapter(activity.context,
									activity.packages);
							activity.secondListView.setAdapter(activity.secondAdapter);
							if (activity.packages.size() < 10) {
								activity.secondListView.setPullLoadEnable(false);
							} else {
								activity.secondListView.setPullLoadEnable(true);
							}
						} else {
							try {
								activity.secondListView.setEmptyView(activity.secondEmptyLayout);
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
						activity.canLoad = false;
						activity.refreshCurrentTab();
					} else {
						if (activity.loadedPackages.size() > 0) {
							activity.secondAdapter.notifyDataSetChanged();
						} else {
							Toast.makeText(activity.context, "数据加载完成", Toast.LENGTH_SHORT).show();
						}
						activity.refreshCurrentTab();
					}
				}

				// Tab 3 does the same with PackageListAdapter.
				if (activity.currentTab == 3) {
					if (activity.canLoad) {
						if (activity.loadedPackages.size() > 0) {
							activity.thirdAdapter = new PackageListAdapter(activity.context,
									activity.packages);
							activity.thirdListView.setAdapter(activity.thirdAdapter);
							if (activity.packages.size() < 10) {
								activity.thirdListView.setPullLoadEnable(false);
							} else {
								activity.thirdListView.setPullLoadEnable(true);
							}
						} else {
							try {
								activity.thirdListView.setEmptyView(activity.thirdEmptyLayout);
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
						activity.canLoad = false;
						activity.refreshCurrentTab();
					} else {
						if (activity.loadedPackages.size() > 0) {
							activity.thirdAdapter.notifyDataSetChanged();
						} else {
							Toast.makeText(activity.context, "数据加载完成", Toast.LENGTH_SHORT).show();
						}
						activity.refreshCurrentTab();
					}
				}
			}
			break;
		// failure
		case 101:
			ToastUtil.showWithIcon(activity.context, R.drawable.toast_cry,
					msg.obj.toString());
			break;
		default:
			break;
		}
	}

}
