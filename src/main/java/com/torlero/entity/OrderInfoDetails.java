/*
 * Holds everything about a single order: buyer name and phone, message, code, description, money,
 * status, time, verify code and pay type. It also keeps both the ids and the nested objects for
 * the order's package, shop and user. Each setter stores its argument as is and each getter
 * returns it, so the class applies no checks or conversions.
 */
package com.torlero.entity;

public class OrderInfoDetails {
	// 买家姓名
	private String buy_name;
	// 买家电话
	private String buy_phone;
	// 留言
	private String leave_msg;
	// 会面id
	private int meet_id;
	// 订单编号
	private String orders_code;
	// 订单描述
	private String orders_desc;
	// 订单id
	private int orders_id;
	// 订单具体金额
	private String orders_money;
	// 订单状态
	private int orders_status;
	// 订单时间
	private String orders_time;
	// 订单验证码
	private String orders_verify_code;
	// 套餐数量
	private int package_count;
	// 套餐id
	private int package_id;
	// 套餐详情
	private PackageInfosDetails package_info;
	// 支付类型
	private String pay_type;
	// 店铺id
	private int shop_id;
	// 店铺详情
	private ShopInfo shop_info;
	// 用户id
	private int user_id;
	// 用户详情
	private MeetUserInfo user_info;

	public String getBuy_name() {
		return buy_name;
	}

	public String getBuy_phone() {
		return buy_phone;
	}

	public String getLeave_msg() {
		return leave_msg;
	}

	public int getMeet_id() {
		return meet_id;
	}

	public String getOrders_code() {
		return orders_code;
	}

	public String getOrders_desc() {
		return orders_desc;
	}

	public int getOrders_id() {
		return orders_id;
	}

	/**
	 * Money is kept as a String here, while OrderListDetails keeps it as a double, so moving a
	 * value between the two needs an explicit parse or format.
	 */
	public String getOrders_money() {
		return orders_money;
	}

	public int getOrders_status() {
		return orders_status;
	}

	/**
	 * orders_time is a String here but a long in OrderListDetails, and neither class converts
	 * between the two forms.
	 */
	public String getOrders_time() {
		return orders_time;
	}

	public String getOrders_verify_code() {
		return orders_verify_code;
	}

	public int getPackage_count() {
		return package_count;
	}

	public int getPackage_id() {
		return package_id;
	}

	/**
	 * The package here is a PackageInfosDetails, not the PackageInfo used by OrderListDetails, so
	 * the two order views carry different package field sets, for example int prices here and
	 * double prices there.
	 */
	public PackageInfosDetails getPackage_info() {
		return package_info;
	}

	public String getPay_type() {
		return pay_type;
	}

	/**
	 * shop_id, package_id and user_id sit beside the nested shop_info, package_info and user_info
	 * objects. Nothing ties each id to its object, so a caller that changes one must also change
	 * the other to keep them matching.
	 */
	public int getShop_id() {
		return shop_id;
	}

	public ShopInfo getShop_info() {
		return shop_info;
	}

	public int getUser_id() {
		return user_id;
	}

	public MeetUserInfo getUser_info() {
		return user_info;
	}

	public void setBuy_name(String buy_name) {
		this.buy_name = buy_name;
	}

	public void setBuy_phone(String buy_phone) {
		this.buy_phone = buy_phone;
	}

	public void setLeave_msg(String leave_msg) {
		this.leave_msg = leave_msg;
	}

	public void setMeet_id(int meet_id) {
		this.meet_id = meet_id;
	}

	public void setOrders_code(String orders_code) {
		this.orders_code = orders_code;
	}

	public void setOrders_desc(String orders_desc) {
		this.orders_desc = orders_desc;
	}

	public void setOrders_id(int orders_id) {
		this.orders_id = orders_id;
	}

	public void setOrders_money(String orders_money) {
		this.orders_money = orders_money;
	}

	public void setOrders_status(int orders_status) {
		this.orders_status = orders_status;
	}

	public void setOrders_time(String orders_time) {
		this.orders_time = orders_time;
	}

	public void setOrders_verify_code(String orders_verify_code) {
		this.orders_verify_code = orders_verify_code;
	}

	public void setPackage_count(int package_count) {
		this.package_count = package_count;
	}

	public void setPackage_id(int package_id) {
		this.package_id = package_id;
	}

	public void setPackage_info(PackageInfosDetails package_info) {
		this.package_info = package_info;
	}

	public void setPay_type(String pay_type) {
		this.pay_type = pay_type;
	}

	public void setShop_id(int shop_id) {
		this.shop_id = shop_id;
	}

	public void setShop_info(ShopInfo shop_info) {
		this.shop_info = shop_info;
	}

	public void setUser_id(int user_id) {
		this.user_id = user_id;
	}

	public void setUser_info(MeetUserInfo user_info) {
		this.user_info = user_info;
	}

}
