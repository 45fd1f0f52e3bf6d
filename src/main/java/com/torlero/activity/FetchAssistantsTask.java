/*
 * Loads the assistant list from ApiUrls.getAssistantsUrl on a background thread and stores the
 * parsed list in activity.assistantInfos. It then posts what=600 so the handler rebuilds the list
 * adapter. Failures post what=101 with ret_msg or a generic server-error text. The field is
 * written before the message is sent, and the 600 case depends on that order.
 */
package com.torlero.activity;

import android.os.Message;
import android.util.Log;

import com.torlero.entity.AssistantInfos;
import com.torlero.entity.BaseEntity;
import com.torlero.util.ApiUrls;
import com.torlero.util.EntityParser;
import com.torlero.util.HttpUtils;

import org.json.JSONObject;

class FetchAssistantsTask implements Runnable {
    final UserAccountsSet activity;
    private final JSONObject requestParams;

    FetchAssistantsTask(UserAccountsSet context, JSONObject requestParams) {
        this.activity = context;
        this.requestParams = requestParams;
    }


    public void run() {
        String data = HttpUtils.httpPostJson(ApiUrls.getAssistantsUrl, requestParams);
        Log.e("getAssistant", "" + data);
        try {
            Message msg = null;

            if (data != null) {
                JSONObject json = new JSONObject(data.toString());
                JSONObject result_info = json.getJSONObject("result_info");
                String returnCode = result_info.getString("ret_code");
                String returnMsg = result_info.getString("ret_msg");
                msg = new Message();
                if (returnCode.equals("0")) {
                    // The whole response text, not just a sub-object, is handed to EntityParser.
                    BaseEntity baseEntity = EntityParser.parseEntity(
                            json.toString(), AssistantInfos.class);
                    AssistantInfos mAssistantInfo = null;
                    if (baseEntity != null && baseEntity instanceof AssistantInfos) {
                        mAssistantInfo = (AssistantInfos) baseEntity;
                    }
                    // If parsing gives null or another type, assistantInfos keeps its earlier
                    // value but 600 is still sent. Case 600 then shows the previous list, or
                    // nothing if that list was null.
                    if (mAssistantInfo != null) {
                        activity.assistantInfos = mAssistantInfo
                                .getAssistant_infos();
                    }
                    msg.what = 600;
                } else {
                    msg.what = 101;
                    msg.obj = returnMsg;
                }
                activity.handler.sendMessage(msg);
            } else {
                msg = new Message();
                msg.obj = "服务器异常,请稍后再试";
                msg.what = 101;
                activity.handler.sendMessage(msg);
            }
        } catch (Exception e) {
            e.printStackTrace();
            Message msg = new Message();
            msg.obj = "服务器异常,请稍后再试";
            msg.what = 101;
            activity.handler.sendMessage(msg);
        }
    }
}
