/*
 * Holds the summary of one order as shown in a list: buyer, code, id, amount, status and time, and
 * the package, shop and user it refers to. Its getters and setters store and return values
 * unchanged.
 */
package com.torlero.entity;

public class OrderListDetails {
	//买家姓名
	private String buy_name;
	//订单编号
	private String orders_code;
	//订单id
	private int orders_id;
	//订单具体金额
	private double orders_money;
	//订单状态
	private int orders_status;
	//订单时间
	private long orders_time;
	//套餐id
	private int package_id;
	//订单套餐
	private PackageInfo package_info;
	//店铺id
	private int shop_id;
	//用户信息
	private MeetUserInfo user_info;
	public String getBuy_name() {
		return buy_name;
	}
	public String getOrders_code() {
		return orders_code;
	}
	public int getOrders_id() {
		return orders_id;
	}
	public double getOrders_money() {
		return orders_money;
	}
	public int getOrders_status() {
		return orders_status;
	}
	/**
	 * orders_time is a long, so rows can be compared or sorted numerically by time, unlike the
	 * String time in OrderInfoDetails.
	 */
	public long getOrders_time() {
		return orders_time;
	}
	public int getPackage_id() {
		return package_id;
	}
	/**
	 * package_info is a PackageInfo, which can carry a nested PackageCountInfo, while package_id
	 * is a separate int that no setter checks against it.
	 */
	public PackageInfo getPackage_info() {
		return package_info;
	}
	public int getShop_id() {
		return shop_id;
	}
	public MeetUserInfo getUser_info() {
		return user_info;
	}
	public void setBuy_name(String buy_name) {
		this.buy_name = buy_name;
	}
	public void setOrders_code(String orders_code) {
		this.orders_code = orders_code;
	}
	public void setOrders_id(int orders_id) {
		this.orders_id = orders_id;
	}
	public void setOrders_money(double orders_money) {
		this.orders_money = orders_money;
	}
	public void setOrders_status(int orders_status) {
		this.orders_status = orders_status;
	}
	public void setOrders_time(long orders_time) {
		this.orders_time = orders_time;
	}
	public void setPackage_id(int package_id) {
		this.package_id = package_id;
	}
	public void setPackage_info(PackageInfo package_info) {
		this.package_info = package_info;
	}
	public void setShop_id(int shop_id) {
		this.shop_id = shop_id;
	}
	public void setUser_info(MeetUserInfo user_info) {
		this.user_info = user_info;
	}
	
	
	
}
