/*
 * Fetches the shop's details from ApiUrls.getShopByIdUrl off the main thread and stores them in
 * activity.shopDetails. It then posts what=100 for ShopInfoHandler to render. A ret_code other
 * than "0" posts 101 with ret_msg. A null response or any exception posts 101 with a generic
 * server-error text.
 */
package com.torlero.activity;

import android.os.Message;
import android.util.Log;

import com.torlero.entity.BaseEntity;
import com.torlero.entity.MyShopInfo;
import com.torlero.util.ApiUrls;
import com.torlero.util.EntityParser;
import com.torlero.util.HttpUtils;

import org.json.JSONObject;

/** 个人商铺信息检索 */
class ShopInfoFetcher implements Runnable {
    private final JSONObject requestParams;
    final ShopInfoActivity activity;

    ShopInfoFetcher(ShopInfoActivity act, JSONObject params) {
        this.activity = act;
        this.requestParams = params;
    }

    public void run() {
        String data = HttpUtils.httpPostJson(ApiUrls.getShopByIdUrl, requestParams);
        Log.e("getShopInfo========", "data====" + data);
        try {
            Message msg = null;
            MyShopInfo shopInfos = null;
            if (data != null) {
                JSONObject json = new JSONObject(data.toString());

                JSONObject result_info = json.getJSONObject("result_info");
                String returnCode = result_info.getString("ret_code");
                String returnMsg = result_info.getString("ret_msg");
                msg = new Message();
                if ("0".equals(returnCode)) {
                    BaseEntity baseEntity = EntityParser.parseEntity(
                            json.toString(), MyShopInfo.class);
                    if (baseEntity != null && baseEntity instanceof MyShopInfo) {
                        shopInfos = (MyShopInfo) baseEntity;
                        // shopDetails is only overwritten with a non-null shop_info, so a reply
                        // without one keeps any earlier details. When no details were ever loaded,
                        // ShopInfoHandler's null check turns this 100 into an error toast.
                        if (shopInfos != null && shopInfos.getShop_info() != null) {
                            activity.shopDetails = shopInfos.getShop_info();
                        }
                    }
                    msg.what = 100;
                } else {
                    msg.what = 101;
                    msg.obj = returnMsg;
                }
                // shopDetails is assigned before this send, so the handler reads the new value.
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
