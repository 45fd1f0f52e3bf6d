/*
 * Pairs a ResultInfo status (a code and a message) with one ShopDetailsInfo for a shop, storing
 * and returning both references through plain getters and setters.
 */
package com.torlero.entity;

public class MyShopInfo extends BaseEntity{
	//返回消息
	private ResultInfo result_info;
	//店铺信息
	private ShopDetailsInfo shop_info;
	public ResultInfo getResult_info() {
		return result_info;
	}
	public ShopDetailsInfo getShop_info() {
		return shop_info;
	}
	public void setResult_info(ResultInfo result_info) {
		this.result_info = result_info;
	}
	public void setShop_info(ShopDetailsInfo shop_info) {
		this.shop_info = shop_info;
	}
	
	
	
}
