/*
 * Background task that posts a query to the biddings endpoint and parses the reply into
 * MeetManageInfo for the meet management screen. On ret_code "0" it replaces activity.packageList
 * with the fetched page and appends the same items to loadedPackages. It then sends 100 so the
 * handler redraws from those fields. Any other code sends 101 with ret_msg.
 */
package com.torlero.activity;

import android.os.Message;
import android.util.Log;

import com.torlero.entity.BaseEntity;
import com.torlero.entity.MeetManageInfo;
import com.torlero.util.ApiUrls;
import com.torlero.util.EntityParser;
import com.torlero.util.HttpUtils;

import org.json.JSONObject;

/*
 * 获取约局管理信息任务
 */
class MeetManageInfoTask implements Runnable {

	final MeetManageActivity activity;
	private final JSONObject requestJson;

	MeetManageInfoTask(MeetManageActivity activity, JSONObject requestJson) {
		this.activity = activity;
		this.requestJson = requestJson;
	}

	@Override
	public void run() {
		// A null response (no answer) sends 101 with the generic text, as an exception does.
		String data = HttpUtils.httpPostJson(ApiUrls.getBiddingsUrl, requestJson);
        Log.e("getMeetManageInfo========","data===="+ data);
		
		try {
			if (data != null) {
				JSONObject jsonObj = new JSONObject(data.toString());
				JSONObject resultObj = jsonObj.getJSONObject("result_info");
				String retCode = resultObj.getString("ret_code");
				String retMsg = resultObj.getString("ret_msg");
				Message msg = new Message();
				
				if("0".equals(retCode)){
					BaseEntity baseEntity = EntityParser.parseEntity(
							jsonObj.toString(), MeetManageInfo.class);
					MeetManageInfo meetPackageInfo = null;
					if (baseEntity != null
							&& baseEntity instanceof MeetManageInfo) {
						meetPackageInfo = (MeetManageInfo) baseEntity;
					}					
					// When parsing fails or meet_packages is null, both lists stay as they were,
					// but 100 is still sent.
					if (meetPackageInfo != null && meetPackageInfo.getMeet_packages() != null) {
						
						activity.packageList = meetPackageInfo.getMeet_packages();
						// loadedPackages must already exist. It grows with every successful page,
						// for example pages of 10 and 4 leave 14 items.
						activity.loadedPackages.addAll(activity.packageList);

					}
					msg.what = 100;
				}else{
					msg.what = 101;
					msg.obj = retMsg;
				}
				activity.handler.sendMessage(msg);
			} else {
				Message msg = new Message();
				msg.obj = "服务器异常,请稍后再试";
				msg.what = 101;
				activity.handler.sendMessage(msg);
			}
		}catch (Exception e) {
			e.printStackTrace();
			Message msg = new Message();
			msg.obj = "服务器异常,请稍后再试";
			msg.what = 101;
			activity.handler.sendMessage(msg);
		}
	}

}
