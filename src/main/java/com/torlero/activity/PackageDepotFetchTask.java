/*
 * Fetches one page of packages for PackageDepotActivity by posting params to
 * getPackagesForHouseUrl. It places the parsed list in the activity's pendingPackages and signals
 * the activity's handler, which appends that list to the packages shown.
 */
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
 * 工作线程-获取列表
 */
class PackageDepotFetchTask implements Runnable {
	private final JSONObject params;
	final PackageDepotActivity activity;

	PackageDepotFetchTask(PackageDepotActivity activity, JSONObject params) {
		this.activity = activity;
		this.params = params;
	}

	@Override
	public void run() {
		// Results arrive as 100 when the list is ready, or as 101 with ret_msg or a fixed error
		// text, which a null response also sends.
		String result = HttpUtils.httpPostJson(ApiUrls.getPackagesForHouseUrl, params);
		
		Log.e("getPackageDepot========","data===="+result);

		try {
			if (null != result) {
				JSONObject obj = new JSONObject(result.toString());
				// A reply without result_info, ret_code or ret_msg throws here and ends in the
				// catch below as a 101.
				JSONObject resultInfo = obj.getJSONObject("result_info");
				String ret_code = resultInfo.getString("ret_code");
				String ret_msg = resultInfo.getString("ret_msg");
				Message message = new Message();
				if ("0".equals(ret_code)) {
					// The whole reply is parsed again into PackageDepotInfo; a null result or
					// another entity type leaves dataRoot null.
					BaseEntity en = EntityParser.parseEntity(obj.toString(),
									PackageDepotInfo.class);
					PackageDepotInfo dataRoot = null;
					if (en != null && en instanceof PackageDepotInfo) {
						dataRoot = (PackageDepotInfo) en;
					}
					// pendingPackages is null when the entity or its list is null, yet 100 is
					// still sent.
					activity.pendingPackages = null;
					if (dataRoot != null && (dataRoot.getPackage_infos()) != null) {
						activity.pendingPackages = dataRoot.getPackage_infos();
					}
					message.what = 100;
				} else {
					message.what = 101;
					message.obj = ret_msg;
				}
				// pendingPackages is set before sendMessage, so the handler sees the new list when
				// it handles 100.
				activity.handler.sendMessage(message);
			} else {
				Message message = new Message();
				message.obj = "服务器异常,请稍后再试";
				message.what = 101;
				activity.handler.sendMessage(message);
			}
		} catch (Exception e) {
			// Any exception thrown inside the try becomes a 101 with the fixed server-error text.
			e.printStackTrace();
			Message message = new Message();
			message.obj = "服务器异常,请稍后再试";
			message.what = 101;
			activity.handler.sendMessage(message);
		}
	}
}
