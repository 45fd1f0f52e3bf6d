/*
 * Wraps a ResultInfo status with a list of OrderComment entries. The list stays null until
 * setShopComment_infos is called, and the getter returns the stored list itself.
 */
package com.torlero.entity;

import java.util.List;

public class OrderCommentInfo extends BaseEntity{
	//返回消息
	private ResultInfo result_info;
	//店铺评论信息
	private List<OrderComment> shopComment_infos;
	public ResultInfo getResult_info() {
		return result_info;
	}
	public List<OrderComment> getShopComment_infos() {
		return shopComment_infos;
	}
	public void setResult_info(ResultInfo result_info) {
		this.result_info = result_info;
	}
	public void setShopComment_infos(List<OrderComment> shopComment_infos) {
		this.shopComment_infos = shopComment_infos;
	}
	
}
