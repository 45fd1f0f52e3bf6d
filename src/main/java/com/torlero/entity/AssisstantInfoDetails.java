/*
 * Holds one assistant record as nine private fields, each read and written only through its own
 * getter and setter, with no checks and no derived values. The class does not extend BaseEntity;
 * AssistantInfos keeps a list of these beside a ResultInfo.
 */
package com.torlero.entity;

public class AssisstantInfoDetails{
	/**
	 * Numeric fields start at 0 and text fields at null until set, so an id of 0 can mean an unset
	 * value as well as a real 0.
	 */
	private int assistant_id;
	private int assistant_parent_id;
	private int auth_id;
	private String assistant_name;
	private int shop_id;
	private int assistant_type;
	private String phone_number;
	private String assistant_pwd;
	private int commit_status;
	public int getAssistant_id() {
		return assistant_id;
	}
	public String getAssistant_name() {
		return assistant_name;
	}
	public int getAssistant_parent_id() {
		return assistant_parent_id;
	}
	public String getAssistant_pwd() {
		return assistant_pwd;
	}
	public int getAssistant_type() {
		return assistant_type;
	}
	public int getAuth_id() {
		return auth_id;
	}
	public int getCommit_status() {
		return commit_status;
	}
	public String getPhone_number() {
		return phone_number;
	}
	public int getShop_id() {
		return shop_id;
	}
	/**
	 * Setters assign without checks, so negative ids or null strings are stored as given.
	 */
	public void setAssistant_id(int assistant_id) {
		this.assistant_id = assistant_id;
	}
	public void setAssistant_name(String assistant_name) {
		this.assistant_name = assistant_name;
	}
	public void setAssistant_parent_id(int assistant_parent_id) {
		this.assistant_parent_id = assistant_parent_id;
	}
	public void setAssistant_pwd(String assistant_pwd) {
		this.assistant_pwd = assistant_pwd;
	}
	public void setAssistant_type(int assistant_type) {
		this.assistant_type = assistant_type;
	}
	public void setAuth_id(int auth_id) {
		this.auth_id = auth_id;
	}
	public void setCommit_status(int commit_status) {
		this.commit_status = commit_status;
	}
	public void setPhone_number(String phone_number) {
		this.phone_number = phone_number;
	}
	public void setShop_id(int shop_id) {
		this.shop_id = shop_id;
	}


}
