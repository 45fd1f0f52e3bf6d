package com.torlero.activity;

import android.os.Message;
import android.util.Log;

import com.torlero.entity.BaseEntity;
import com.torlero.entity.PackageDepotInfo;
import com.torlero.util.ApiUrls;
import com.torlero.util.EntityParser;
import com.torlero.util.HttpUtils;

import org.json.JSONObject;

/**
 * 
 * 工作线程-获取套餐列表
 * 
 */
class PackagePublishFetchTask implements Runnable {
	private final JSONObject params;
	private final int tab;
	final PackagePublishManageActivity activity;

	PackagePublishFetchTask(PackagePublishManageActivity activity, JSONObject params) {
		this.activity = activity;
		this.params = params;
		this.tab = activity.currentTab;
	}

	@Override
	public void run() {

		// Answers with 100 when ret_code is "0", otherwise 101 with ret_msg. A null response sends
		// 101 with the server-error text.
		String result = HttpUtils.httpPostJson(ApiUrls.getForPublishUrl, params);
		
		Log.e("PackagePublishManage========","data===="+result);

		try {
			if (null != result) {
				JSONObject obj = new JSONObject(result.toString());
				JSONObject resultInfo = obj.getJSONObject("result_info");
				String ret_code = resultInfo.getString("ret_code");
				String ret_msg = resultInfo.getString("ret_msg");
				Message message = new Message();
				if ("0".equals(ret_code)) {
					BaseEntity en = EntityParser.parseEntity(obj.toString(),
									PackageDepotInfo.class);
					PackageDepotInfo dataRoot = null;
					if (en != null && en instanceof PackageDepotInfo) {
						dataRoot = (PackageDepotInfo) en;
					}
					// The list travels in obj (null unless a list arrives) and the tab asked for
					// in arg1. 100 is sent either way, and the handler appends the list.
					if (dataRoot != null && (dataRoot.getPackage_infos()) != null) {
						message.obj = dataRoot.getPackage_infos();
					}
					message.arg1 = tab;
					message.what = 100;
				} else {
					message.what = 101;
					message.obj = ret_msg;
				}
				activity.handler.sendMessage(message);
			} else {
				Message message = new Message();
				message.obj = "服务器异常,请稍后再试";
				message.what = 101;
				activity.handler.sendMessage(message);
			}
		} catch (Exception e) {
			// Parse failures become 101 with a fixed server-error text.
			e.printStackTrace();
			Message message = new Message();
			message.obj = "服务器异常,请稍后再试";
			message.what = 101;
			activity.handler.sendMessage(message);
		}
	}
}
