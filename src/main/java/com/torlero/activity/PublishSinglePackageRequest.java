/*
 * Fetches one package by posting the given JSON to getPackageByIdUrl and parses the reply with
 * EntityParser into a PublishManSinglePackageInfo. It stores that entity's package_info on the
 * details activity before sending 200 to the handler. A non-zero ret_code sends 101 with ret_msg.
 * No response or any exception sends 101 with a server-error text.
 */
package com.torlero.activity;

import android.os.Message;
import android.util.Log;

import com.torlero.entity.BaseEntity;
import com.torlero.entity.PublishManSinglePackageInfo;
import com.torlero.util.ApiUrls;
import com.torlero.util.EntityParser;
import com.torlero.util.HttpUtils;

import org.json.JSONObject;

class PublishSinglePackageRequest implements Runnable {
	final PackagePublishMannageDetails details;
	private final JSONObject requestJson;

	PublishSinglePackageRequest(PackagePublishMannageDetails details, JSONObject requestJson) {
        this.details=details;
		this.requestJson=requestJson;
    }

	@Override
	public void run() {
		String data = HttpUtils.httpPostJson(ApiUrls.getPackageByIdUrl, requestJson);
		Log.e("PackagePublishsingle========", "data====" + data);
		try {
			if (data != null) {
				JSONObject dataJson = new JSONObject(data.toString());
				JSONObject jsonObject = dataJson
						.getJSONObject("result_info");
				String ret_code = jsonObject.getString("ret_code");
				String ret_msg = jsonObject.getString("ret_msg");

				Message message = new Message();

				if ("0".equals(ret_code)) {
					// 开始解析数据
					BaseEntity packageInfo = EntityParser.parseEntity(
							dataJson.toString(),
							PublishManSinglePackageInfo.class);

					PublishManSinglePackageInfo single = null;
					// The parsed entity can be null, of another type, or carry a null
					// package_info. In those cases details.packageInfo keeps its previous value,
					// yet 200 is still sent, so a 200 handler cannot assume this run refreshed the
					// field.
					if (packageInfo != null
							&& packageInfo instanceof PublishManSinglePackageInfo) {
						single = (PublishManSinglePackageInfo) packageInfo;
					}
					if (single != null) {
						if (single.getPackage_info() != null) {
							details.packageInfo = single
									.getPackage_info();
						}
					}
					message.what = 200;
				} else {
					message.what = 101;
					message.obj = ret_msg;
				}
				
				details.handler.sendMessage(message);

			} else {
				Message message = new Message();
				message.obj = "服务器异常,请稍后再试";
				message.what = 101;
				details.handler.sendMessage(message);
			}
		} catch (Exception e) {
			e.printStackTrace();
			Message message = new Message();
			message.obj = "服务器异常,请稍后再试";
			message.what = 101;
			details.handler.sendMessage(message);
		}
	}
}
