/*
 * Holds counts for one package, split by state: cancelled, consumed, expired, published and
 * robbed, along with their not-yet counterparts and a total. It is Serializable so it can be
 * serialized inside a PackageInfo, which is Serializable and holds one. Each count is a plain int
 * that is set and read with no arithmetic, so the class never checks that the parts add up to
 * package_total_count.
 */
package com.torlero.entity;

import java.io.Serializable;

public class PackageCountInfo implements Serializable{
	//已取消数量
	private int cancel_count;
	//已消费数量
	private int consume_count;
	//已过期数量
	private int overtime_count;
	//套餐总数量
	private int package_total_count;
	//已发布数量
	private int publish_count;
	//抢单数量
	private int rob_count;
	//未消费数量
	private int un_consume_count;
	//未发布数量
	private int un_pulish_count;
	//未抢单数量
	private int un_rob_count;
	public int getCancel_count() {
		return cancel_count;
	}
	public int getConsume_count() {
		return consume_count;
	}
	public int getOvertime_count() {
		return overtime_count;
	}
	/**
	 * The total is stored on its own. For example, 3 consumed and 2 unconsumed with a total of 10
	 * is accepted as is, because no method derives or validates the total.
	 */
	public int getPackage_total_count() {
		return package_total_count;
	}
	public int getPublish_count() {
		return publish_count;
	}
	public int getRob_count() {
		return rob_count;
	}
	public int getUn_consume_count() {
		return un_consume_count;
	}
	public int getUn_pulish_count() {
		return un_pulish_count;
	}
	public int getUn_rob_count() {
		return un_rob_count;
	}
	public void setCancel_count(int cancel_count) {
		this.cancel_count = cancel_count;
	}
	public void setConsume_count(int consume_count) {
		this.consume_count = consume_count;
	}
	public void setOvertime_count(int overtime_count) {
		this.overtime_count = overtime_count;
	}
	public void setPackage_total_count(int package_total_count) {
		this.package_total_count = package_total_count;
	}
	public void setPublish_count(int publish_count) {
		this.publish_count = publish_count;
	}
	public void setRob_count(int rob_count) {
		this.rob_count = rob_count;
	}
	public void setUn_consume_count(int un_consume_count) {
		this.un_consume_count = un_consume_count;
	}
	public void setUn_pulish_count(int un_pulish_count) {
		this.un_pulish_count = un_pulish_count;
	}
	public void setUn_rob_count(int un_rob_count) {
		this.un_rob_count = un_rob_count;
	}
	
}
