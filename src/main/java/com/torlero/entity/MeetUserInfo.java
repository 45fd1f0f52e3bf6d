/*
 * Holds one user's profile as private fields behind plain getters and setters, used singly and in
 * lists by MeetInfoDetails. No method derives one value from another, so each getter returns only
 * what its setter last stored.
 */
package com.torlero.entity;

public class MeetUserInfo {
	private String avatars_url;
	private String user_signature;
	/**
	 * user_birthday and user_age are stored apart and never reconciled, so setting one leaves the
	 * other as it was; create_time here is a String, unlike the long create_time in
	 * MeetInfoDetails.
	 */
	private String user_birthday;
	private int skill_type;
	/**
	 * user_sex and skill_type are plain ints, 0 until set, with no range check.
	 */
	private int user_sex;
	private String create_time;
	private int user_id;
	private UserIntegrity user_integrity;
	private String user_nickname;
	private int user_age;
	public String getAvatars_url() {
		return avatars_url;
	}
	public String getCreate_time() {
		return create_time;
	}
	public int getSkill_type() {
		return skill_type;
	}
	public int getUser_age() {
		return user_age;
	}
	public String getUser_birthday() {
		return user_birthday;
	}
	public int getUser_id() {
		return user_id;
	}
	public UserIntegrity getUser_integrity() {
		return user_integrity;
	}
	public String getUser_nickname() {
		return user_nickname;
	}
	public int getUser_sex() {
		return user_sex;
	}
	public String getUser_signature() {
		return user_signature;
	}
	public void setAvatars_url(String avatars_url) {
		this.avatars_url = avatars_url;
	}
	public void setCreate_time(String create_time) {
		this.create_time = create_time;
	}
	public void setSkill_type(int skill_type) {
		this.skill_type = skill_type;
	}
	public void setUser_age(int user_age) {
		this.user_age = user_age;
	}
	public void setUser_birthday(String user_birthday) {
		this.user_birthday = user_birthday;
	}
	public void setUser_id(int user_id) {
		this.user_id = user_id;
	}
	public void setUser_integrity(UserIntegrity user_integrity) {
		this.user_integrity = user_integrity;
	}
	public void setUser_nickname(String user_nickname) {
		this.user_nickname = user_nickname;
	}
	public void setUser_sex(int user_sex) {
		this.user_sex = user_sex;
	}
	public void setUser_signature(String user_signature) {
		this.user_signature = user_signature;
	}
	
	
}
