/*
 * Opens OrderDetailsActivity for a tapped row in the third tab's list, whose rows are orders with
 * status 7. It passes the row's id from loadedDetails as the "orderId" extra.
 */
package com.torlero.order;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.torlero.activity.OrderDetailsActivity;

class ThirdListItemClickListener implements AdapterView.OnItemClickListener {

	final OrderListFragment outer;

	ThirdListItemClickListener(OrderListFragment orderListFragment) {
		this.outer = orderListFragment;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// 进入订单详情

		Intent intent = new Intent(outer.context, OrderDetailsActivity.class);
		// Subtracting one turns position 1 into loadedDetails index 0. The "" prefix makes the
		// extra a string.
		intent.putExtra("orderId",
				"" + outer.loadedDetails.get(position - 1).getOrders_id());
		outer.startActivity(intent);
	}
}
