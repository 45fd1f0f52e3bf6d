/*
 * Pairs a list of meet details with a ResultInfo, both null until set; getMeet_infos returns the
 * stored list itself, not a copy.
 */
package com.torlero.entity;

import java.util.List;

public class MeetInfo extends BaseEntity{
	
	private List<MeetInfoDetails> meet_infos;
	private ResultInfo result_info;
	public List<MeetInfoDetails> getMeet_infos() {
		return meet_infos;
	}
	public ResultInfo getResult_info() {
		return result_info;
	}
	public void setMeet_infos(List<MeetInfoDetails> meet_infos) {
		this.meet_infos = meet_infos;
	}
	public void setResult_info(ResultInfo result_info) {
		this.result_info = result_info;
	}
	

}
