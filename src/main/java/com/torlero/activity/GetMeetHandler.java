/*
 * Applies the results that workers post to GetMeetActivity, by message code, to that activity's
 * fields and views. 100 and 101 finish a meet-list load, 300 and 301 handle map markers, and 500
 * and 700 use the located address in activity.addressObj. 600 stores a shop status in preferences.
 * The handler reads activity state directly, so a sender must fill the fields a case uses
 * (allMeets, groupedMeets, addressObj) before sending its code.
 */
package com.torlero.activity;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Toast;

import com.torlero.R;
import com.torlero.adapter.NearbyMeetListAdapter;
import com.torlero.util.PreferenceUtil;
import com.torlero.util.ToastUtil;

@SuppressWarnings("deprecation")
class GetMeetHandler extends Handler {
    final GetMeetActivity activity;

    GetMeetHandler(GetMeetActivity getMeetActivity) {
        activity = getMeetActivity;

    }
    @SuppressWarnings("unchecked")
	@Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 100:
                activity.emptyView.setVisibility(View.GONE);
                if (activity.allMeets != null && activity.allMeets.size() > 0) {
                    // Only the first load builds an adapter over allMeets. Later loads just notify
                    // that adapter, which sees new items only if they were added to the same list
                    // object it was given.
                    if (activity.isFirstLoad) {
                        activity.meetAdapter = new NearbyMeetListAdapter(
                                activity.context, activity.allMeets);
                        activity.meetList.setAdapter(activity.meetAdapter);
                        // 判断如果数量少于10个,设置关闭load more功能,否则开启
                        if (activity.meetDetailsList.size() < 10) {
                            activity.meetList.setPullLoadEnable(false);
                        } else {
                            activity.meetList.setPullLoadEnable(true);
                        }
                        activity.isFirstLoad = false;
                    } else {
                        // A non-empty meetDetailsList refreshes the adapter. An empty one shows a
                        // toast instead. Both paths end the list's loading state.
                        if (activity.meetDetailsList != null
                                && activity.meetDetailsList.size() > 0) {
                            activity.meetAdapter.notifyDataSetChanged();
                            activity.finishListLoading();
                        } else {
                            Toast.makeText(activity.context, "数据加载完成", Toast.LENGTH_SHORT).show();
                            activity.finishListLoading();
                        }
                    }
                } else {
                    // With no meets, headerLayout is set as the list's empty view.
                    activity.meetList.setEmptyView(activity.headerLayout);
                }
                break;
            case 101:
                // Senders of 101 and 301 must put a message in obj, because msg.obj.toString()
                // throws on null.
                activity.meetList.setEmptyView(activity.headerLayout);
                activity.emptyView.setVisibility(View.GONE);
                ToastUtil.showWithIcon(activity.context, R.drawable.toast_error,
                        msg.obj.toString());
                break;
            case 300:
                if (activity.groupedMeets != null) {
                    activity.addMarkers(activity.groupedMeets, activity.zoomDatas);
                }
                break;
            case 301:
                ToastUtil.showWithIcon(activity.context, R.drawable.toast_error,
                        msg.obj.toString());
                break;
            case 500:
                // 将定位得到的街道显示到地址栏
                activity.popupHeader.setText(String.valueOf(activity.addressObj.getStreet()));
                break;
            case 600:
                // 成功获取shopStatus，将值赋值给preference
                String shopStatus = msg.obj.toString();
                PreferenceUtil.putString(activity.context, "shopStatus",
                        shopStatus);
                break;
            case 700:
                // 更新针对定位当前地址后的请求数据
                activity.city = activity.addressObj.getCity();
                activity.district = activity.addressObj.getDistrict();
                activity.street = activity.addressObj.getStreet();
                activity.province = activity.addressObj.getProvince();
                activity.sendRequestAsync(activity.detailUrl, activity.buildMeetSearchJson(1,100, activity.pageIndex,
                        activity.shopLatitudeText, activity.shopLongitudeText, activity.budgetMax, activity.budgetMin, activity.peopleMax, activity.peopleMin, activity.maxTime, activity.minTime));
                break;
        }
    }

}
