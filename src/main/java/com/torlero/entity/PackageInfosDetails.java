/*
 * Describes one package as carried in PackageListInfo lists and inside OrderInfoDetails. It holds
 * the name, description, times, prices, people count, room type, phone, type and stock counts,
 * plus a distance and a bidding flag. Every numeric field is an int, prices and cost time
 * included, and each accessor stores or returns its value unchanged.
 */
package com.torlero.entity;

import java.io.Serializable;

public class PackageInfosDetails implements Serializable{

	//距离
	private int distance;
	//是否报名
	private int is_biding;
	//耗时
	private int package_cost_time;
	//套餐描述
	private String package_desc;
	//套餐结束时间
	private String package_end_time;
	//套餐id
	private int package_id;
	//套餐名称
	private String package_name;
	//套餐旧价格
	private int package_old_price;
	//套餐人数
	private int package_people_count;
	//套餐价格
	private int package_price;
	//套餐房间类型
	private String package_room_type;
	//套餐开始时间
	private String package_sign_time;
	//售后服务电话
	private String package_tel;
	//套餐总数量
	private int package_total_count;
	//套餐类型
	private int package_type;
	//套餐可用数量
	private int package_usable_count;
	//套餐已使用数量
	private int package_useed_count;
	//店铺id
	private int shop_id;
	/**
	 * distance is an int, so the setter cannot hold a fractional distance, and this class does not
	 * set its unit.
	 */
	public int getDistance() {
		return distance;
	}
	/**
	 * is_biding is an int rather than a boolean. The setter accepts any value, so callers decide
	 * which numbers mean yes and no.
	 */
	public int getIs_biding() {
		return is_biding;
	}
	public int getPackage_cost_time() {
		return package_cost_time;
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
	 * Prices are ints here, so copying from PackageInfo's double prices needs a cast that drops
	 * the fraction; for example, 19.9 becomes 19.
	 */
	public int getPackage_old_price() {
		return package_old_price;
	}
	public int getPackage_people_count() {
		return package_people_count;
	}
	public int getPackage_price() {
		return package_price;
	}
	public String getPackage_room_type() {
		return package_room_type;
	}
	public String getPackage_sign_time() {
		return package_sign_time;
	}
	/**
	 * package_tel is a String, so any leading zeros or separators in a phone number are kept as
	 * given.
	 */
	public String getPackage_tel() {
		return package_tel;
	}
	/**
	 * The total, usable and used counts are stored independently. Nothing keeps usable plus used
	 * equal to the total, so a total of 5 with 3 usable and 3 used is accepted.
	 */
	public int getPackage_total_count() {
		return package_total_count;
	}
	/**
	 * package_type is a plain int, and its setter does no range check.
	 */
	public int getPackage_type() {
		return package_type;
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
	public void setDistance(int distance) {
		this.distance = distance;
	}
	public void setIs_biding(int is_biding) {
		this.is_biding = is_biding;
	}
	public void setPackage_cost_time(int package_cost_time) {
		this.package_cost_time = package_cost_time;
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
	public void setPackage_old_price(int package_old_price) {
		this.package_old_price = package_old_price;
	}
	public void setPackage_people_count(int package_people_count) {
		this.package_people_count = package_people_count;
	}
	public void setPackage_price(int package_price) {
		this.package_price = package_price;
	}
	public void setPackage_room_type(String package_room_type) {
		this.package_room_type = package_room_type;
	}
	public void setPackage_sign_time(String package_sign_time) {
		this.package_sign_time = package_sign_time;
	}
	public void setPackage_tel(String package_tel) {
		this.package_tel = package_tel;
	}
	public void setPackage_total_count(int package_total_count) {
		this.package_total_count = package_total_count;
	}
	public void setPackage_type(int package_type) {
		this.package_type = package_type;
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
