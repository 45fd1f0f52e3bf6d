/*
 * Renders the result of ShopInfoFetcher on ShopInfoActivity. For what=100 it reads the fields the
 * fetcher left in activity.shopDetails and records shopStatus and licencePhotoUrl on the activity.
 * It then sets the audit status texts and fills the shop views. For what=101 it shows the error
 * from msg.obj as a toast with an icon. Other codes are ignored.
 */
package com.torlero.activity;

import android.graphics.Color;
import android.os.Handler;
import android.os.Message;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.torlero.R;
import com.torlero.util.ApiUrls;
import com.torlero.util.ToastUtil;

class ShopInfoHandler extends Handler {
    final ShopInfoActivity activity;

    ShopInfoHandler(ShopInfoActivity act) {
        this.activity = act;
    }

    @Override public void handleMessage(Message msg) {
        switch (msg.what) {
            case 100:
                // Code 100 can arrive with no details when parsing produced nothing, so this case
                // is shown as a server error.
                if (activity.shopDetails == null) {
                    ToastUtil.showWithIcon(activity.context, R.drawable.f011, "服务器异常,请稍后再试");
                    break;
                }
                // The texts below treat status 0 as not submitted, 1 as under review, 2 as
                // rejected and 3 as approved. Any other value leaves both audit texts as they
                // were.
                activity.shopStatus = activity.shopDetails.getShop_status();

                activity.licencePhotoUrl = activity.shopDetails.getShop_licence_photo();

                if (activity.shopStatus == 0) {
                    activity.auditStatusText.setTextColor(Color
                            .parseColor("#EC1C1C"));
                    activity.auditStatusText.setText("审核状态：	您未提交审核！");
                    activity.auditDescText.setText("您未提交审核,不能发布套餐和抢约局！");
                } else if (activity.shopStatus == 1) {
                    activity.auditStatusText.setTextColor(Color
                            .parseColor("#EC1C1C"));
                    activity.auditStatusText.setText("审核状态：	您的信息正在审核中！");
                    activity.auditDescText.setText("您的信息正在审核中,您还不能发布套餐和抢约局！");
                } else if (activity.shopStatus == 2) {
                    activity.auditStatusText.setTextColor(Color
                            .parseColor("#EC1C1C"));
                    activity.auditStatusText.setText("审核状态：	您的审核失败！");
                    // For a rejection, the server's verify_desc replaces the fixed text, so the
                    // shop sees the reason given.
                    activity.auditDescText.setText(activity.shopDetails
                            .getVerify_desc());
                } else if (activity.shopStatus == 3) {
                    // Approval is the only status shown in the second color; statuses 0 to 2 share
                    // the first.
                    activity.auditStatusText.setTextColor(Color
                            .parseColor("#03b524"));
                    activity.auditStatusText.setText("审核状态：	您的审核成功！");
                    activity.auditDescText.setText("您的信息已通过审核,现在您可以发布套餐和抢约局！");
                }
                // The stored path is prefixed with ApiUrls.resourceUrl. A null path leaves
                // whatever image was already shown.
                if (activity.shopDetails.getS_photo_url() != null) {
                    ImageLoader.getInstance()
                            .displayImage(ApiUrls.resourceUrl
                                            + activity.shopDetails
                                            .getS_photo_url(),
                                    activity.shopImageView);
                }

                // Both coordinates must be non-zero to count as chosen. For example, latitude 0
                // with longitude 116.4 still reads 未选点.
                if (activity.shopDetails.getShop_latitude() != 0
                        && activity.shopDetails.getShop_longitude() != 0) {
                    activity.shopPointText.setText("已选点");
                } else {
                    activity.shopPointText.setText("未选点");
                }
                activity.shopNameText.setText(activity.shopDetails
                        .getShop_name());
                activity.shopAddressText.setText(activity.shopDetails
                        .getShop_address());
                activity.shopPhoneText.setText(activity.shopDetails
                        .getShop_phone());
                // The average price is shown followed by 元.
                activity.avgPriceText.setText(activity.shopDetails
                        .getAvg_price()
                        + "元");
                activity.shopIntroText.setText(activity.shopDetails
                        .getShop_introduction());
                break;
            case 101:
                ToastUtil.showWithIcon(activity.context, R.drawable.f011, msg.obj.toString());
                break;
        }
    }
}
