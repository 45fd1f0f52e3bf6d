/*
 * Smaller bean than ShopDetailsInfo, carrying only name, phone and address strings. Each defaults
 * to null and is copied in and out unchanged.
 */
package com.torlero.entity;

/**
 * The shop an order was placed with.
 */
public class ShopInfo {
	//店铺名称
	private String shop_name;
	//店铺电话
	private String shop_phone;
	//店铺地址
	private String shop_address;
	public String getShop_address() {
		return shop_address;
	}
	public String getShop_name() {
		return shop_name;
	}
	public String getShop_phone() {
		return shop_phone;
	}
	public void setShop_address(String shop_address) {
		this.shop_address = shop_address;
	}
	public void setShop_name(String shop_name) {
		this.shop_name = shop_name;
	}
	public void setShop_phone(String shop_phone) {
		this.shop_phone = shop_phone;
	}
	
}
