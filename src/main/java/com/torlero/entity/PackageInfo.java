/*
 * Describes one package: its ids and meet link, status, times, prices, people count, room type and
 * stock counts, with a nested PackageCountInfo for per-state counts. It is Serializable, so every
 * object it holds must be serializable too, and PackageCountInfo implements Serializable to match.
 * Getters and setters store and return each value unchanged.
 */
package com.torlero.entity;

import java.io.Serializable;

/**
 * 套餐信息
 */
public class PackageInfo implements Serializable{
	//会面id
	private int meet_id;
	//会面套餐id
	private int meet_package_id;
	//会面套餐状态
	private int meet_package_status;
	//到期时间
	private int overtime;
	//报名时间
	private long package_apply_time;
	//套餐耗时
	private double package_cost_time;
	//套餐计数信息
	private PackageCountInfo package_count_info;
	//套餐创建时间 
	private String package_create_time;
	//套餐描述
	private String package_desc;
	//套餐结束时间 
	private String package_end_time;
	//套餐id
	private int package_id;
	//套餐名称
	private String package_name;
	//套餐原价格
	private double package_old_price;
	//套餐人数
	private int package_people_count;
	//套餐价格
	private double package_price;
	//套餐房间类型
	private String package_room_type;
	//套餐开始时间 
	private String package_sign_time;
	//套餐总数量
	private int package_total_count;
	//套餐可用数量
	private int package_usable_count;
	//套餐已使用数量
	private int package_useed_count;
	//店铺id
	private int shop_id;
	public int getMeet_id() {
		return meet_id;
	}
	
	/**
	 * meet_package_id and meet_package_status sit beside package_id and meet_id. Each is set on
	 * its own, and the status setter takes any int with no range check.
	 */
	public int getMeet_package_id() {
		return meet_package_id;
	}
	public int getMeet_package_status() {
		return meet_package_status;
	}
	/**
	 * The expiry time is an int, package_apply_time is a long, and the create, sign and end times
	 * are Strings, so the class holds time values in three forms. Comparing them needs conversion
	 * by the caller.
	 */
	public int getOvertime() {
		return overtime;
	}
	public long getPackage_apply_time() {
		return package_apply_time;
	}
	/**
	 * package_cost_time is a double here but an int in PackageInfosDetails, so copying it across
	 * needs a cast that drops any fraction; for example, 1.5 becomes 1.
	 */
	public double getPackage_cost_time() {
		return package_cost_time;
	}
	public PackageCountInfo getPackage_count_info() {
		return package_count_info;
	}
	public String getPackage_create_time() {
		return package_create_time;
	}
	public String getPackage_desc() {
		return package_desc;
	}
	public String getPackage_end_time() {
		return package_end_time;
	}
	public int getPackage_id() {
		return package_id;
	}
	public String getPackage_name() {
		return package_name;
	}
	/**
	 * Both prices are doubles here but ints in PackageInfosDetails, and nothing in this class
	 * requires package_price to be at most package_old_price.
	 */
	public double getPackage_old_price() {
		return package_old_price;
	}
	public int getPackage_people_count() {
		return package_people_count;
	}
	public double getPackage_price() {
		return package_price;
	}
	public String getPackage_room_type() {
		return package_room_type;
	}
	public String getPackage_sign_time() {
		return package_sign_time;
	}
	/**
	 * The total, usable and used counts are independent ints. For example, a total of 10 with 4
	 * usable and 6 used is accepted, and so is any set that does not add up, since no method
	 * relates them. The same total name appears in the nested PackageCountInfo, and neither class
	 * keeps the two equal.
	 */
	public int getPackage_total_count() {
		return package_total_count;
	}
	public int getPackage_usable_count() {
		return package_usable_count;
	}
	public int getPackage_useed_count() {
		return package_useed_count;
	}
	public int getShop_id() {
		return shop_id;
	}
	public void setMeet_id(int meet_id) {
		this.meet_id = meet_id;
	}
	
	public void setMeet_package_id(int meet_package_id) {
		this.meet_package_id = meet_package_id;
	}
	public void setMeet_package_status(int meet_package_status) {
		this.meet_package_status = meet_package_status;
	}
	public void setOvertime(int overtime) {
		this.overtime = overtime;
	}
	public void setPackage_apply_time(long package_apply_time) {
		this.package_apply_time = package_apply_time;
	}
	public void setPackage_cost_time(double package_cost_time) {
		this.package_cost_time = package_cost_time;
	}
	public void setPackage_count_info(PackageCountInfo package_count_info) {
		this.package_count_info = package_count_info;
	}

	public void setPackage_create_time(String package_create_time) {
		this.package_create_time = package_create_time;
	}
	public void setPackage_desc(String package_desc) {
		this.package_desc = package_desc;
	}
	public void setPackage_end_time(String package_end_time) {
		this.package_end_time = package_end_time;
	}
	
	public void setPackage_id(int package_id) {
		this.package_id = package_id;
	}
	public void setPackage_name(String package_name) {
		this.package_name = package_name;
	}
	
	public void setPackage_old_price(double package_old_price) {
		this.package_old_price = package_old_price;
	}
	public void setPackage_people_count(int package_people_count) {
		this.package_people_count = package_people_count;
	}
	
	public void setPackage_price(double package_price) {
		this.package_price = package_price;
	}
	public void setPackage_room_type(String package_room_type) {
		this.package_room_type = package_room_type;
	}
	
	public void setPackage_sign_time(String package_sign_time) {
		this.package_sign_time = package_sign_time;
	}
	
	public void setPackage_total_count(int package_total_count) {
		this.package_total_count = package_total_count;
	}
	public void setPackage_usable_count(int package_usable_count) {
		this.package_usable_count = package_usable_count;
	}
	public void setPackage_useed_count(int package_useed_count) {
		this.package_useed_count = package_useed_count;
	}
	public void setShop_id(int shop_id) {
		this.shop_id = shop_id;
	}
	
}
