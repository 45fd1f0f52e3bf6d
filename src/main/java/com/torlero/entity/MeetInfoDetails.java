/*
 * Holds one meet's details as private fields behind plain getters and setters, nesting a single
 * MeetUserInfo and PackageInfo beside lists of those types and of PurposeSkills. No method
 * computes or checks anything, so every value is exactly what the last setter stored. The class
 * implements Serializable, so it can be written as a whole with Java serialization, and
 * MeetMapInfo, MeetManageDetails and MeetPackages hold instances of it.
 */
package com.torlero.entity;

import java.io.Serializable;
import java.util.List;

public class MeetInfoDetails implements Serializable{
	/**
	 * A fixed version number lets streams written before a field was added or removed still load,
	 * with missing fields at their defaults; changing the number makes older streams fail with
	 * InvalidClassException.
	 */
	private static final long serialVersionUID = 7015725274623703680L;
	/**
	 * create_time and meet_end_time are longs while meet_time is a String, so the times come in
	 * two forms and nothing here converts between them.
	 */
	private long create_time;
	private String ktv_name;
	private String ktv_addr;
	private int shop_id;
	private long meet_end_time;
	private int join_count;
	/**
	 * Java serialization writes nested objects too, so each non-null object referenced here, list
	 * elements included, must itself be serializable or writeObject throws
	 * NotSerializableException.
	 */
	private MeetUserInfo user_info;
	private int comment_count;
	/**
	 * Longitude and latitude are kept as text while distance is an int, so any arithmetic on the
	 * coordinates first needs parsing.
	 */
	private String meet_longitude;
	private int meet_id;
	private int distance;
	private int ktv_id;
	private String meet_desc;
	private int meet_budget;
	private int meet_num;
	private int meet_cost;
	/**
	 * user_infos and package_infos are lists kept apart from the single user_info and
	 * meet_package, and nothing here keeps them in step.
	 */
	private List<MeetUserInfo> user_infos;
	private PackageInfo meet_package;
	private String meet_street;
	private int meet_type;
	private String meet_latitude;
	private int meet_permission;
	private List<PurposeSkills> purpose_skills;
	private String meet_time;
	private int meet_addr_status;
	private int meet_browse;
	private String meet_name;
	private List<PackageInfo> package_infos;
	/**
	 * meet_r, meet_obj, user_id and publish_type are plain ints that read as 0 until set, reached
	 * only through their accessors at the end of the class.
	 */
	private int meet_r;
	
	private int meet_obj;
	private int user_id;
	private int publish_type;
	
	public int getComment_count() {
		return comment_count;
	}
	public long getCreate_time() {
		return create_time;
	}
	public int getDistance() {
		return distance;
	}
	public int getJoin_count() {
		return join_count;
	}
	public String getKtv_addr() {
		return ktv_addr;
	}
	public int getKtv_id() {
		return ktv_id;
	}
	public String getKtv_name() {
		return ktv_name;
	}
	public int getMeet_addr_status() {
		return meet_addr_status;
	}
	public int getMeet_browse() {
		return meet_browse;
	}
	public int getMeet_budget() {
		return meet_budget;
	}
	public int getMeet_cost() {
		return meet_cost;
	}
	public String getMeet_desc() {
		return meet_desc;
	}
	public long getMeet_end_time() {
		return meet_end_time;
	}
	public int getMeet_id() {
		return meet_id;
	}
	public String getMeet_latitude() {
		return meet_latitude;
	}
	public String getMeet_longitude() {
		return meet_longitude;
	}
	public String getMeet_name() {
		return meet_name;
	}
	public int getMeet_num() {
		return meet_num;
	}
	public PackageInfo getMeet_package() {
		return meet_package;
	}
	public int getMeet_permission() {
		return meet_permission;
	}
	public String getMeet_street() {
		return meet_street;
	}
	public String getMeet_time() {
		return meet_time;
	}
	public int getMeet_type() {
		return meet_type;
	}
	/**
	 * List getters hand back the stored list itself, so a caller that adds or removes entries
	 * changes this object, and an unset list comes back as null.
	 */
	public List<PackageInfo> getPackage_infos() {
		return package_infos;
	}
	public List<PurposeSkills> getPurpose_skills() {
		return purpose_skills;
	}
	public int getShop_id() {
		return shop_id;
	}
	
	public MeetUserInfo getUser_info() {
		return user_info;
	}
	public List<MeetUserInfo> getUser_infos() {
		return user_infos;
	}
	/**
	 * Setters store values as given with no range or null checks, so a negative count or distance
	 * is kept.
	 */
	public void setComment_count(int comment_count) {
		this.comment_count = comment_count;
	}
	public void setCreate_time(long create_time) {
		this.create_time = create_time;
	}
	public void setDistance(int distance) {
		this.distance = distance;
	}
	public void setJoin_count(int join_count) {
		this.join_count = join_count;
	}
	public void setKtv_addr(String ktv_addr) {
		this.ktv_addr = ktv_addr;
	}
	public void setKtv_id(int ktv_id) {
		this.ktv_id = ktv_id;
	}
	public void setKtv_name(String ktv_name) {
		this.ktv_name = ktv_name;
	}
	public void setMeet_addr_status(int meet_addr_status) {
		this.meet_addr_status = meet_addr_status;
	}
	public void setMeet_browse(int meet_browse) {
		this.meet_browse = meet_browse;
	}
	public void setMeet_budget(int meet_budget) {
		this.meet_budget = meet_budget;
	}
	public void setMeet_cost(int meet_cost) {
		this.meet_cost = meet_cost;
	}
	public void setMeet_desc(String meet_desc) {
		this.meet_desc = meet_desc;
	}
	public void setMeet_end_time(long meet_end_time) {
		this.meet_end_time = meet_end_time;
	}
	public void setMeet_id(int meet_id) {
		this.meet_id = meet_id;
	}
	public void setMeet_latitude(String meet_latitude) {
		this.meet_latitude = meet_latitude;
	}
	public void setMeet_longitude(String meet_longitude) {
		this.meet_longitude = meet_longitude;
	}
	public void setMeet_name(String meet_name) {
		this.meet_name = meet_name;
	}
	public void setMeet_num(int meet_num) {
		this.meet_num = meet_num;
	}
	public void setMeet_package(PackageInfo meet_package) {
		this.meet_package = meet_package;
	}
	public void setMeet_permission(int meet_permission) {
		this.meet_permission = meet_permission;
	}
	public void setMeet_street(String meet_street) {
		this.meet_street = meet_street;
	}
	public void setMeet_time(String meet_time) {
		this.meet_time = meet_time;
	}
	public void setMeet_type(int meet_type) {
		this.meet_type = meet_type;
	}
	public void setPackage_infos(List<PackageInfo> package_infos) {
		this.package_infos = package_infos;
	}
	public void setPurpose_skills(List<PurposeSkills> purpose_skills) {
		this.purpose_skills = purpose_skills;
	}
	public void setShop_id(int shop_id) {
		this.shop_id = shop_id;
	}
	public void setUser_info(MeetUserInfo user_info) {
		this.user_info = user_info;
	}
	public void setUser_infos(List<MeetUserInfo> user_infos) {
		this.user_infos = user_infos;
	}
	public int getMeet_r() {
		return meet_r;
	}
	public int getMeet_obj() {
		return meet_obj;
	}
	public int getUser_id() {
		return user_id;
	}
	public int getPublish_type() {
		return publish_type;
	}
	public void setMeet_r(int meet_r) {
		this.meet_r = meet_r;
	}
	public void setMeet_obj(int meet_obj) {
		this.meet_obj = meet_obj;
	}
	public void setUser_id(int user_id) {
		this.user_id = user_id;
	}
	public void setPublish_type(int publish_type) {
		this.publish_type = publish_type;
	}
	
	
}
