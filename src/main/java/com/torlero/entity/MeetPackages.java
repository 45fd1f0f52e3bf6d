/*
 * Describes one package entry of a meet: ids and counts as ints, the meet's MeetInfoDetails and a
 * list of PackageInfo, each behind a plain getter and setter. MeetManageInfo keeps a list of
 * these.
 */
package com.torlero.entity;

import java.util.List;

public class MeetPackages{
	/**
	 * meet_id and meet_info are stored apart, so nothing here keeps meet_id equal to the value
	 * from meet_info's getMeet_id.
	 */
	private int meet_id;
	private MeetInfoDetails meet_info;
	private int meet_package_id;
	private int meet_package_status;
	/**
	 * package_count is a plain int, not checked against the size of package_infos; unset numbers
	 * read as 0.
	 */
	private int package_count;
	private int package_id;
	private int shop_id;
	private List<PackageInfo> package_infos;
	public int getMeet_id() {
		return meet_id;
	}
	public MeetInfoDetails getMeet_info() {
		return meet_info;
	}
	public int getMeet_package_id() {
		return meet_package_id;
	}
	public int getMeet_package_status() {
		return meet_package_status;
	}
	public int getPackage_count() {
		return package_count;
	}
	public int getPackage_id() {
		return package_id;
	}
	public List<PackageInfo> getPackage_infos() {
		return package_infos;
	}
	public int getShop_id() {
		return shop_id;
	}
	public void setMeet_id(int meet_id) {
		this.meet_id = meet_id;
	}
	public void setMeet_info(MeetInfoDetails meet_info) {
		this.meet_info = meet_info;
	}
	public void setMeet_package_id(int meet_package_id) {
		this.meet_package_id = meet_package_id;
	}
	public void setMeet_package_status(int meet_package_status) {
		this.meet_package_status = meet_package_status;
	}
	public void setPackage_count(int package_count) {
		this.package_count = package_count;
	}
	public void setPackage_id(int package_id) {
		this.package_id = package_id;
	}
	public void setPackage_infos(List<PackageInfo> package_infos) {
		this.package_infos = package_infos;
	}
	public void setShop_id(int shop_id) {
		this.shop_id = shop_id;
	}
	
	
}
