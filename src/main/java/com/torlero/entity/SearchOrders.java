/*
 * Pairs a ResultInfo status with a list of OrderListDetails rows, the same shape as OrderList. Its
 * getter returns the stored list itself, not a copy.
 */
package com.torlero.entity;

import java.util.List;

public class SearchOrders extends BaseEntity{
	//具体信息
	private List<OrderListDetails> orders_infos;
	//返回消息
	private ResultInfo result_info;
	
	public List<OrderListDetails> getOrders_infos() {
		return orders_infos;
	}
	public void setOrders_infos(List<OrderListDetails> orders_infos) {
		this.orders_infos = orders_infos;
	}
	public ResultInfo getResult_info() {
		return result_info;
	}
	public void setResult_info(ResultInfo result_info) {
		this.result_info = result_info;
	}
	
}
