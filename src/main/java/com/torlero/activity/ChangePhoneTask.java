/*
 * Background job for the account settings screen that posts a phone-number change as JSON and
 * turns the reply into a handler message. The reply's result_info object decides the outcome:
 * ret_code "0" sends what 400, and anything else sends 101 with ret_msg as the text. A null reply
 * or unparsable JSON also sends 101, with a fixed server-error text.
 */
package com.torlero.activity;

import android.os.Message;
import android.util.Log;

import com.torlero.util.ApiUrls;
import com.torlero.util.HttpUtils;

import org.json.JSONException;
import org.json.JSONObject;

class ChangePhoneTask implements Runnable {
    final UserAccountsSet activity;
    private final JSONObject requestParams;

    ChangePhoneTask(UserAccountsSet context, JSONObject requestParams) {
        this.activity = context;
        this.requestParams = requestParams;
    }


    public void run() {
        // The post completes inside run, so whichever thread runs this task waits for the reply
        // before any message is sent.
        String data = HttpUtils.httpPostJson(ApiUrls.updatePhoneUrl, requestParams);
        Log.e("regreg", "" + data);
        try {
            Message msg = null;

            if (data != null) {
                JSONObject json = new JSONObject(data.toString());
                JSONObject result_info = json.getJSONObject("result_info");
                String returnCode = result_info.getString("ret_code");
                String returnMsg = result_info.getString("ret_msg");
                msg = new Message();
                if (returnCode.equals("0")) {
                    msg.what = 400;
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
        } catch (JSONException e) {
            e.printStackTrace();
            Message msg = new Message();
            msg.obj = "服务器异常,请稍后再试";
            msg.what = 101;
            activity.handler.sendMessage(msg);
        }
    }
}
