/*
 * Runs on a worker thread, posts the package built by activity.buildPackageInfo(count) to the
 * create-package endpoint, and reports the outcome to activity.handler as a Message. A result_info
 * ret_code of "0" yields what 100 or 200 depending on activity.setsTag. Any other code, a missing
 * reply or any thrown exception yields 101 with a text in obj.
 */
package com.torlero.activity;

import android.os.Message;
import android.util.Log;

import com.torlero.util.ApiUrls;
import com.torlero.util.HttpUtils;

import org.json.JSONObject;

class CreatePackageRequest implements Runnable {

    private final int count;
    final CreatePackageActivity activity;
    CreatePackageRequest(CreatePackageActivity cpActivity, int cnt) {
        activity = cpActivity;
        count = cnt;
    }

    @Override
    public void run() {
        String data = HttpUtils.httpPostJson(ApiUrls.createPackageUrl,
                activity.buildPackageInfo(count));
        Log.e("createPackageInfo", String.valueOf(data));
        try {
            // If the post returns null, 101 is sent with the same server-error text as below.
            if (data != null) {
                JSONObject jsonObject = new JSONObject(data.toString());
                JSONObject resultObj = jsonObject.getJSONObject("result_info");
                String ret_code = resultObj.getString("ret_code");
                String ret_msg = resultObj.getString("ret_msg");
                Message msg = new Message();
                if (ret_code.equals("0")) {
                    JSONObject packageObj = jsonObject
                            .getJSONObject("package_info");
                    // The new package id is stored as a string in activity.packageId before the
                    // message is sent, so the handler can read it.
                    activity.packageId = String.valueOf(packageObj.getInt("package_id"));
                    // setsTag "1" or "3" gives 100 and "2" gives 200. Any other tag leaves what at
                    // the Message default of 0, and the message is still sent.
                    if (activity.setsTag.equals("1")
                            || activity.setsTag.equals("3")) {
                        msg.what = 100;
                    }
                    if (activity.setsTag.equals("2")) {
                        msg.what = 200;
                    }
                } else {
                    // On a nonzero ret_code, the server's own ret_msg is passed on as obj in place
                    // of the fixed text.
                    msg.what = 101;
                    msg.obj = ret_msg;
                }
                activity.handler.sendMessage(msg);
            } else {
                Message errorMsg = new Message();
                errorMsg.obj = "服务器异常,请稍后再试";
                errorMsg.what = 101;
                activity.handler.sendMessage(errorMsg);
            }
        } catch (Exception e) {
            // A parse failure lands here, such as a missing result_info or package_info key or a
            // non-integer package_id. The same 101 reply is sent as for a null reply.
            e.printStackTrace();
            Message errorMsg = new Message();
            errorMsg.obj = "服务器异常,请稍后再试";
            errorMsg.what = 101;
            activity.handler.sendMessage(errorMsg);
        }
    }
}
