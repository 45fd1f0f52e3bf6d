/*
 * Pairs a list of MeetPackages with a ResultInfo, both null until set; getMeet_packages returns
 * the stored list, so edits through it change this object.
 */
package com.torlero.entity;

import java.util.List;

public class MeetManageInfo extends BaseEntity{
	private List<MeetPackages> meet_packages;
	private ResultInfo result_info;
	public List<MeetPackages> getMeet_packages() {
		return meet_packages;
	}
	public ResultInfo getResult_info() {
		return result_info;
	}
	public void setMeet_packages(List<MeetPackages> meet_packages) {
		this.meet_packages = meet_packages;
	}
	public void setResult_info(ResultInfo result_info) {
		this.result_info = result_info;
	}
	
}
