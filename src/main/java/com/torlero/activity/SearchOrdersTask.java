/*
 * Searches orders by code on a worker thread for BuyOrderActivity and posts the result to its
 * handler. On ret_code "0", it parses the reply as SearchOrders, replaces orderDetailsList with
 * its orders_infos and posts 100. Another ret_code posts 101 with ret_msg. Any exception,
 * including a missing result_info field, posts 101 with a generic text.
 */
package com.torlero.activity;

import android.os.Message;
import android.util.Log;

import com.torlero.entity.BaseEntity;
import com.torlero.entity.SearchOrders;
import com.torlero.util.ApiUrls;
import com.torlero.util.EntityParser;
import com.torlero.util.HttpUtils;

import org.json.JSONObject;

class SearchOrdersTask implements Runnable {
  private final JSONObject params;

  @Override
  public void run() {
    String url = ApiUrls.searchOrdersByCodeUrl;
    String json = HttpUtils.httpPostJson(url, params);
    Log.e("searchOrders", "data" + json);
    try {
      // A null response (no answer) sends 101 with the generic text.
      if (json != null) {
        JSONObject responseObj = new JSONObject(json.toString());
        JSONObject resultInfo = responseObj.getJSONObject("result_info");
        String retCode = resultInfo.getString("ret_code");
        String errorMsg = resultInfo.getString("ret_msg");
        Message msg = new Message();

        if ("0".equals(retCode)) {
          BaseEntity baseEntity = EntityParser.parseEntity(json.toString(), SearchOrders.class);
          SearchOrders searchOrders =
              (baseEntity != null && baseEntity instanceof SearchOrders) ? (SearchOrders) baseEntity
                  : null;
          // When parsing gives no SearchOrders, orderDetailsList keeps its earlier contents, yet
          // 100 is still posted.
          if (searchOrders != null) {
            owner.orderDetailsList = searchOrders.getOrders_infos();
          }
          msg.what = 100;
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

  SearchOrdersTask(BuyOrderActivity owner, JSONObject params) {
    this.owner = owner;
    this.params = params;
  }
}
