/*
 * Opens OrderDetailsActivity for a tapped order and passes the order id as the string extra
 * "orderId".
 */
package com.torlero.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

/**订单列表项点击事件*/
class OrderItemClickListener implements AdapterView.OnItemClickListener {
    final BuyOrderActivity activity;

    OrderItemClickListener(BuyOrderActivity act) {
        this.activity = act;
    }

    @Override public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        Intent intent = new Intent(activity.context,
                OrderDetailsActivity.class);
        intent.putExtra(
                "orderId",
                activity.orderDetailsList.get(position)
                        .getOrders_id()
                        + "");
        activity.startActivity(intent);
    }
}
