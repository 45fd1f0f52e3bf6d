/*
 * Pairs one MeetInfoDetails with a ResultInfo; both stay null until their setters run, so callers
 * check meet_info before use.
 */
package com.torlero.entity;

public class MeetManageDetails extends BaseEntity{
	private MeetInfoDetails meet_info;
	private ResultInfo result_info;
	public MeetInfoDetails getMeet_info() {
		return meet_info;
	}
	public ResultInfo getResult_info() {
		return result_info;
	}
	public void setMeet_info(MeetInfoDetails meet_info) {
		this.meet_info = meet_info;
	}
	public void setResult_info(ResultInfo result_info) {
		this.result_info = result_info;
	}
	
}
