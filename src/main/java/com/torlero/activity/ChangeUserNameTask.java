/*
 * Submits a name change to ApiUrls.updateAssistantNameUrl on a worker thread. On ret_code "0" it
 * posts what=100 with the current nameInput text. Anything else posts what=101 with ret_msg or a
 * generic server-error text.
 */
package com.torlero.activity;

import android.os.Message;
import android.util.Log;

import com.torlero.util.ApiUrls;
import com.torlero.util.HttpUtils;

import org.json.JSONObject;

class ChangeUserNameTask implements Runnable {
    final UserAccountsSet activity;
    private final JSONObject requestParams;

    ChangeUserNameTask(UserAccountsSet context, JSONObject requestParams) {
        this.activity = context;
        this.requestParams = requestParams;
    }

    @Override public void run() {
        String data = HttpUtils.httpPostJson(ApiUrls.updateAssistantNameUrl, requestParams);
        try {
            // A null response throws here and is caught below, so every path ends by sending
            // exactly one message.
            JSONObject json = new JSONObject(data.toString());

            Log.e("name1", json + "");
            JSONObject result_info = json.getJSONObject("result_info");

            String returnCode = result_info.getString("ret_code");
            String returnMsg = result_info.getString("ret_msg");
            Message msg = new Message();
            if (returnCode.equals("0")) {
                msg.what = 100;
                // This text becomes the displayed and stored name in the handler's case 100.
                msg.obj = activity.nameInput.getText().toString();
            } else {
                msg.what = 101;
                msg.obj = returnMsg;
            }
            activity.handler.sendMessage(msg);
        } catch (Exception e) {
            e.printStackTrace();
            Message msg = new Message();
            msg.obj = "服务器异常,请稍后再试";
            msg.what = 101;
            activity.handler.sendMessage(msg);
        }
    }
}
