/*
 * Posts an order request as JSON on a worker thread and turns the reply into a message for
 * BuyOrderActivity's handler. A ret_code of "0" becomes 200 or 300, depending on the owner's
 * actionType. Any other code becomes 101 carrying ret_msg. A null reply or any exception also
 * becomes 101, carrying a generic server-error text.
 */
package com.torlero.activity;

import android.os.Message;
import android.util.Log;

import com.torlero.util.HttpUtils;

import org.json.JSONObject;

class BuyOrderTask implements Runnable {
  private final JSONObject params;
  private final String url;

  @Override
  public void run() {
    String json = HttpUtils.httpPostJson(url, params);
    Log.e("buyOrder", "data" + json);
    try {
      if (json != null) {
        JSONObject responseObj = new JSONObject(json.toString());
        JSONObject resultInfo = responseObj.getJSONObject("result_info");
        String retCode = resultInfo.getString("ret_code");
        String errorMsg = resultInfo.getString("ret_msg");
        Message msg = new Message();

        if ("0".equals(retCode)) {// 下单或确定下单成功
          // With an actionType other than 1 or 2, what stays at Message's default of 0.
          if (owner.actionType == 1) {
            msg.what = 200;// 下订单成功
          }

          if (owner.actionType == 2) {
            msg.what = 300;// 确认下单成功
          }
        } else {

          msg.what = 101;
          msg.obj = errorMsg;
        }
        owner.handler.sendMessage(msg);
      } else {
        Message msg = new Message();
        msg.obj = "服务器异常,请稍后再试";
        msg.what = 101;
        owner.handler.sendMessage(msg);
      }
    } catch (Exception e) {
      e.printStackTrace();
      Message msg = new Message();
      msg.obj = "服务器异常,请稍后再试";
      msg.what = 101;
      owner.handler.sendMessage(msg);
    }
  }

  final BuyOrderActivity owner;

  BuyOrderTask(BuyOrderActivity owner, String url,
      JSONObject params) {
    this.owner = owner;
    this.url = url;
    this.params = params;
  }
}
