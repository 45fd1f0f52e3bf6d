/*
 * Holds one intended skill for a meet: the meet id, purpose id, skill id and name, and two counts.
 * Each setter stores its argument without checks.
 */
package com.torlero.entity;

/**
 * 意向技能
 */
public class PurposeSkills {
	//会面id
	private int meet_id;
	//意向数量
	private int purpose_count;
	//意向id
	private int purpose_id;
	//实际数量
	private int real_count;
	//意向技能id
	private int skill_id;
	//意向技能名称
	private String skill_name;
	public int getMeet_id() {
		return meet_id;
	}
	/**
	 * purpose_count and real_count are separate ints. For example, 3 intended and 5 real is
	 * accepted, because the class never compares them.
	 */
	public int getPurpose_count() {
		return purpose_count;
	}
	public int getPurpose_id() {
		return purpose_id;
	}
	public int getReal_count() {
		return real_count;
	}
	public int getSkill_id() {
		return skill_id;
	}
	public String getSkill_name() {
		return skill_name;
	}
	public void setMeet_id(int meet_id) {
		this.meet_id = meet_id;
	}
	public void setPurpose_count(int purpose_count) {
		this.purpose_count = purpose_count;
	}
	public void setPurpose_id(int purpose_id) {
		this.purpose_id = purpose_id;
	}
	public void setReal_count(int real_count) {
		this.real_count = real_count;
	}
	public void setSkill_id(int skill_id) {
		this.skill_id = skill_id;
	}
	public void setSkill_name(String skill_name) {
		this.skill_name = skill_name;
	}
	
}
