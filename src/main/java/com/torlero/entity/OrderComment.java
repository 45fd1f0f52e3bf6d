/*
 * Holds one comment on an order: its text, level and time, and the ids of the order, shop and user
 * it belongs to, plus the user's nickname and an int for the shop's reply. Each setter stores its
 * argument unchanged and each getter returns it. OrderCommentInfo carries instances of this class
 * in a list.
 */
package com.torlero.entity;

public class OrderComment {
	//订单评论内容
	private String comment_content;
	//评论等级
	private int comment_level;
	//评论时间
	private long comment_time;
	//订单id
	private int orders_id;
	//店铺id
	private int shop_id;
	//商家是否回复
	private int sreply;
	//用户id
	private int user_id;
	//用户昵称
	private String user_nickname;
	public String getComment_content() {
		return comment_content;
	}
	public int getComment_level() {
		return comment_level;
	}
	/**
	 * comment_time is a long, so callers get a numeric value here; OrderInfoDetails keeps its
	 * order time as a String instead.
	 */
	public long getComment_time() {
		return comment_time;
	}
	public int getOrders_id() {
		return orders_id;
	}
	public int getShop_id() {
		return shop_id;
	}
	public int getSreply() {
		return sreply;
	}
	public int getUser_id() {
		return user_id;
	}
	public String getUser_nickname() {
		return user_nickname;
	}
	public void setComment_content(String comment_content) {
		this.comment_content = comment_content;
	}
	/**
	 * The level, like sreply, is a plain int, and the setter stores any value with no range check.
	 */
	public void setComment_level(int comment_level) {
		this.comment_level = comment_level;
	}
	public void setComment_time(long comment_time) {
		this.comment_time = comment_time;
	}
	public void setOrders_id(int orders_id) {
		this.orders_id = orders_id;
	}
	public void setShop_id(int shop_id) {
		this.shop_id = shop_id;
	}
	public void setSreply(int sreply) {
		this.sreply = sreply;
	}
	public void setUser_id(int user_id) {
		this.user_id = user_id;
	}
	public void setUser_nickname(String user_nickname) {
		this.user_nickname = user_nickname;
	}
	
}
