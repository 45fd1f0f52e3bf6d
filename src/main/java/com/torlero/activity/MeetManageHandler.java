/*
 * Main-thread handler that updates the meet list of the current tab after MeetManageInfoTask
 * finishes. Tabs 1, 2 and 3 map to firstList, secondList and thirdList, with emptyView1 to
 * emptyView3; any other tab value ignores 100. When loadMore is set, it rebuilds the adapter from
 * all loaded packages and clears the flag; otherwise it refreshes the existing adapter. Either
 * path ends with refreshCurrentList. 101 shows msg.obj as an icon toast.
 */
package com.torlero.activity;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.torlero.R;
import com.torlero.adapter.MeetListAdapter;
import com.torlero.util.ToastUtil;

class MeetManageHandler extends Handler {
	
	final MeetManageActivity activity;
	
	MeetManageHandler(MeetManageActivity activity) {
		super();
		this.activity = activity;
	}
	
	@Override
	public void handleMessage(Message msg) {
		
		switch (msg.what) {
		case 100:
			// The three tab blocks are identical apart from the list and the empty view, so a
			// change to one must be mirrored in the other two.
			if (activity.currentTab == 1) {
				if (activity.loadMore) {
					if(activity.loadedPackages != null && activity.loadedPackages.size() > 0){
						activity.listAdapter = new MeetListAdapter(activity.context,
								activity.loadedPackages);
						activity.firstList.setAdapter(activity.listAdapter);
						// Pull-to-load stays on only when at least 10 packages are loaded: 7
						// packages disable it, while 10 or 25 enable it.
						if(activity.loadedPackages.size()<10){
							activity.firstList.setPullLoadEnable(false);
						}else{
							activity.firstList.setPullLoadEnable(true);
						}
					}else{
						// Errors from setEmptyView are logged and swallowed, so loadMore is still
						// reset and refreshCurrentList still runs.
						try{
							activity.firstList.setEmptyView(activity.emptyView1);
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
					activity.loadMore = false;
					activity.refreshCurrentList();
				} else {
					// packageList holds only the last page the task fetched. An empty page means
					// nothing new arrived, so a done toast replaces the adapter refresh.
					if (activity.packageList.size() > 0) {
						activity.listAdapter.notifyDataSetChanged();
					} else {
						Toast.makeText(activity.context, "数据加载完成", Toast.LENGTH_SHORT).show();
					}
					activity.refreshCurrentList();
				}
			}
			if (activity.currentTab == 2) {
				if (activity.loadMore) {
					if(activity.loadedPackages != null && activity.loadedPackages.size() > 0){
						activity.listAdapter = new MeetListAdapter(activity.context,
								activity.loadedPackages);
						activity.secondList.setAdapter(activity.listAdapter);
						if(activity.loadedPackages.size()<10){
							activity.secondList.setPullLoadEnable(false);
						}else{
							activity.secondList.setPullLoadEnable(true);
						}
					}else{
						try{
							activity.secondList.setEmptyView(activity.emptyView2);
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
					activity.loadMore = false;
					activity.refreshCurrentList();
				} else {
					if (activity.packageList.size() > 0) {
						activity.listAdapter.notifyDataSetChanged();
					} else {
						Toast.makeText(activity.context, "数据加载完成", Toast.LENGTH_SHORT).show();
					}
					activity.refreshCurrentList();
				}
			}
			if (activity.currentTab == 3) {
				if (activity.loadMore) {
					if(activity.loadedPackages != null && activity.loadedPackages.size() > 0){
						activity.listAdapter = new MeetListAdapter(activity.context,
								activity.loadedPackages);
						activity.thirdList.setAdapter(activity.listAdapter);
						if(activity.loadedPackages.size()<10){
							activity.thirdList.setPullLoadEnable(false);
						}else{
							activity.thirdList.setPullLoadEnable(true);
						}
					}else{
						try{
							activity.thirdList.setEmptyView(activity.emptyView3);
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
					activity.loadMore = false;
					
					activity.refreshCurrentList();
				} else {
					if (activity.packageList.size() > 0) {
						activity.listAdapter.notifyDataSetChanged();
					} else {
						Toast.makeText(activity.context, "数据加载完成", Toast.LENGTH_SHORT).show();
					}
					activity.refreshCurrentList();
				}
			}
			break;
		case 101:
			ToastUtil.showWithIcon(activity.context,R.drawable.black_infomation_icon,msg.obj.toString());
			break;
		default:
			break;
		}
	}
}
