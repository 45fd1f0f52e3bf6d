/*
 * Bean for one shop's full profile. Name, address, phone, introduction and price are Strings, the
 * two pictures are String references, the location is two doubles, and the review result is an int
 * code with a text. Getters and setters copy values in and out with no checks, so any field can be
 * set in any order and left unset.
 */
package com.torlero.entity;

/**
 * One shop's own details and review state. shop_status: 0 not submitted, 1 under review, 2 refused
 * (verify_desc says why), 3 approved.
 */
public class ShopDetailsInfo {
	//店铺名称
	private String shop_name;
	//店铺地址
	private String shop_address;
	//店铺电话
	private String shop_phone;
	//店铺简介
	private String shop_introduction;
	//人均价格
	private String avg_price;
	//店铺图片
	private String s_photo_url;
	//营业执照
	private String shop_licence_photo;
	/**
	 * Primitive doubles, so a shop whose location was never set reads as 0.0, 0.0 and not as null.
	 * A missing point can't be told apart from one at that spot.
	 */
	private double shop_latitude;
	private double shop_longitude;
	//审核状态
	private int shop_status;
	//审核说明
	private String verify_desc;
	/**
	 * The average price is kept as a String, so a caller that needs a number must parse it and
	 * handle text that isn't numeric.
	 */
	public String getAvg_price() {
		return avg_price;
	}
	/**
	 * The photo and licence fields hold strings that point to images, not image data.
	 */
	public String getS_photo_url() {
		return s_photo_url;
	}
	public String getShop_address() {
		return shop_address;
	}
	public String getShop_introduction() {
		return shop_introduction;
	}
	public double getShop_latitude() {
		return shop_latitude;
	}
	/**
	 * Like s_photo_url, this returns the stored string as is, or null if it was never set.
	 */
	public String getShop_licence_photo() {
		return shop_licence_photo;
	}
	public double getShop_longitude() {
		return shop_longitude;
	}
	public String getShop_name() {
		return shop_name;
	}
	public String getShop_phone() {
		return shop_phone;
	}
	/**
	 * An unset status reads 0, because the field is a primitive int. That is the same code as not
	 * submitted, so a blank object looks like a shop that never applied.
	 */
	public int getShop_status() {
		return shop_status;
	}
	public String getVerify_desc() {
		return verify_desc;
	}
	public void setAvg_price(String avg_price) {
		this.avg_price = avg_price;
	}
	public void setS_photo_url(String s_photo_url) {
		this.s_photo_url = s_photo_url;
	}
	public void setShop_address(String shop_address) {
		this.shop_address = shop_address;
	}
	public void setShop_introduction(String shop_introduction) {
		this.shop_introduction = shop_introduction;
	}
	public void setShop_latitude(double shop_latitude) {
		this.shop_latitude = shop_latitude;
	}
	public void setShop_licence_photo(String shop_licence_photo) {
		this.shop_licence_photo = shop_licence_photo;
	}
	public void setShop_longitude(double shop_longitude) {
		this.shop_longitude = shop_longitude;
	}
	public void setShop_name(String shop_name) {
		this.shop_name = shop_name;
	}
	public void setShop_phone(String shop_phone) {
		this.shop_phone = shop_phone;
	}
	/**
	 * Any int is accepted. Values outside 0 to 3 have no meaning given in the class comment.
	 */
	public void setShop_status(int shop_status) {
		this.shop_status = shop_status;
	}
	public void setVerify_desc(String verify_desc) {
		this.verify_desc = verify_desc;
	}
	
}
