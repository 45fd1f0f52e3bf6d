/*
 * Runnable that posts the given JSON parameters to the delete-assistant endpoint and reports the
 * outcome to the owning adapter's handler as a Message. A result_info.ret_code of "0" gives what
 * 100 with no payload. Any other code gives what 101 with ret_msg as obj. A null response,
 * malformed JSON or any other exception also gives 101, with a fixed server-error text as obj.
 */
package com.torlero.adapter;

import android.os.Message;
import android.util.Log;

import com.torlero.util.ApiUrls;
import com.torlero.util.HttpUtils;

import org.json.JSONObject;

//处理后台服务器返回的数据
class AssistantInfoRequest implements Runnable {
	private final JSONObject params;
	final AssistantListAdapter owner;

	AssistantInfoRequest(AssistantListAdapter adapter, JSONObject object) {
		this.owner = adapter;
		this.params = object;
	}

	@Override
	public void run() {
		String content = HttpUtils.httpPostJson(ApiUrls.deleteAssistantUrl,
				this.params);
		Log.e("getAssistant", "" + content);
		try {
			if (content != null) {
				JSONObject object = new JSONObject(content.toString())
						.getJSONObject("result_info");
				String code = object.getString("ret_code");
				String msg = object.getString("ret_msg");
				Message message = new Message();
				if (code.equals("0")) {
					message.what = 100;

				} else {
					message.what = 101;
					message.obj = msg;

				}
				owner.handler.sendMessage(message);

			} else {
				Message errorMessage = new Message();
				errorMessage.obj = "服务器异常,请稍后再试";
				errorMessage.what = 101;
				this.owner.handler.sendMessage(errorMessage);
			}

		} catch (Exception e) {
			e.printStackTrace();
			Message errorMessage = new Message();
			errorMessage.obj = "服务器异常,请稍后再试";
			errorMessage.what = 101;
			this.owner.handler.sendMessage(errorMessage);
		}

	}

}
