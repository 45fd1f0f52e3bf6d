/*
 * Runs off the UI thread: posts params as JSON to url and reads result_info. On success it stores
 * the parsed comment list on the activity and signals its handler with 700; on failure it sends
 * 101 with a message text.
 */
package com.torlero.activity;

import android.os.Message;
import android.util.Log;

import com.torlero.entity.BaseEntity;
import com.torlero.entity.OrderCommentInfo;
import com.torlero.util.EntityParser;
import com.torlero.util.HttpUtils;

import org.json.JSONObject;

/**
 * 工作线程-获取评论列表
 */
class OrderCommentTask implements Runnable {
	private final String url;
	private final JSONObject params;
	final OrderDetailsActivity activity;

	OrderCommentTask(OrderDetailsActivity activity, String url, JSONObject params) {
		this.activity = activity;
		this.url = url;
		this.params = params;
	}

	@Override
	public void run() {
		// httpPostJson blocks until the reply comes back; a null reply takes the server-error
		// branch below.
		String data = HttpUtils.httpPostJson(url, params);
		
		Log.e("getComment","data"+data);
		try {
			if (null != data) {
				JSONObject obj = new JSONObject(data.toString());
				// A missing result_info, ret_code or ret_msg throws JSONException, which the catch
				// below turns into a 101 with the fixed text.
				JSONObject resultInfo = obj.getJSONObject("result_info");
				String ret_code = resultInfo.getString("ret_code");
				String ret_msg = resultInfo.getString("ret_msg");
				Message message = new Message();
				if ("0".equals(ret_code)) {
					BaseEntity entity = EntityParser.parseEntity(obj.toString(), OrderCommentInfo.class);
					OrderCommentInfo commentInfo = null;
					if (entity != null && entity instanceof OrderCommentInfo) {
						commentInfo = (OrderCommentInfo) entity;
					}
					if (null != commentInfo) {
						// comments is written on this worker thread before the message is sent, so
						// the handler reads it after the write. If parsing yields nothing,
						// comments keeps its previous value.
						activity.comments = commentInfo.getShopComment_infos();
					}
					message.what = 700;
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
			e.printStackTrace();
			Message message = new Message();
			message.obj = "服务器异常,请稍后再试";
			message.what = 101;
			activity.handler.sendMessage(message);
		}
	}
}
