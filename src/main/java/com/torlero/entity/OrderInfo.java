/*
 * Pairs a ResultInfo status with one OrderInfoDetails record for a single order. Both references
 * start null and are stored and returned exactly as given.
 */
package com.torlero.entity;

public class OrderInfo extends BaseEntity {
	// 返回消息
	private ResultInfo result_info;
	// 订单具体信息
	private OrderInfoDetails orders_info;

	public OrderInfoDetails getOrders_info() {
		return orders_info;
	}

	public ResultInfo getResult_info() {
		return result_info;
	}

	public void setOrders_info(OrderInfoDetails orders_info) {
		this.orders_info = orders_info;
	}

	public void setResult_info(ResultInfo result_info) {
		this.result_info = result_info;
	}

}
