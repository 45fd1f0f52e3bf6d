/*
 * Fetches the order list on a worker thread for BuyOrderActivity and reports to its handler. On
 * ret_code "0", it parses the reply as an OrderList, stores it as the single entry of a new
 * orderList, copies its orders_infos into orderDetailsList and posts 100. Another code posts 101
 * with ret_msg. Any exception posts 101 with a generic text.
 */
package com.torlero.activity;

import android.os.Message;
import android.util.Log;

import com.torlero.entity.BaseEntity;
import com.torlero.entity.OrderList;
import com.torlero.util.ApiUrls;
import com.torlero.util.EntityParser;
import com.torlero.util.HttpUtils;

import java.util.ArrayList;

import org.json.JSONObject;

class OrderListLoader implements Runnable {
  private final JSONObject params;

  @Override
  public void run() {
    String url = ApiUrls.getOrdersUrl;
    String json = HttpUtils.httpPostJson(url, params);
    Log.e("getOrderList", json + "");
    try {
      // A null response (no answer) sends 101 with the generic text, as a parse error does.
      if (json != null) {
        JSONObject responseObj = new JSONObject(json.toString());
        JSONObject resultInfo = responseObj.getJSONObject("result_info");
        String retCode = resultInfo.getString("ret_code");
        String errorMsg = resultInfo.getString("ret_msg");
        Message msg = new Message();

        if (retCode.equals("0")) {
          BaseEntity baseEntity = EntityParser.parseEntity(json.toString(), OrderList.class);

          OrderList orderExt =
              (baseEntity != null && baseEntity instanceof OrderList)
                  ? (OrderList) baseEntity : null;
          // If parsing yields no OrderList, orderList keeps its earlier value, the next step reads
          // details from that value, and 100 is still posted.
          if (orderExt != null) {
            owner.orderList = new ArrayList<OrderList>();
            owner.orderList.add(orderExt);
            // 数据接收成功
          }

          // A null orders_infos leaves orderDetailsList unchanged.
          if (owner.orderList != null && owner.orderList.get(0).getOrders_infos() != null) {
            owner.orderDetailsList = owner.orderList.get(0).getOrders_infos();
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

  OrderListLoader(BuyOrderActivity owner, JSONObject params) {
    this.owner = owner;
    this.params = params;
  }
}
