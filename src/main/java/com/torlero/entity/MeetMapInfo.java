/*
 * Holds meets as a list of lists of MeetInfoDetails, with a ResultInfo and a ZoomInfo, behind
 * plain accessors.
 */
package com.torlero.entity;

import java.io.Serializable;
import java.util.List;

public class MeetMapInfo extends BaseEntity implements Serializable{
	/**
	 * BaseEntity is not serializable, so reading this object back calls BaseEntity's public
	 * no-argument constructor, and writing it also writes result_info, zoom_info and each meet in
	 * the nested lists, which must then be serializable when non-null.
	 */
	private static final long serialVersionUID = -2025722081650439925L;
	
	private List<List<MeetInfoDetails>> meet_info_maps;
	private ResultInfo result_info;
	private ZoomInfo zoom_info;
	public List<List<MeetInfoDetails>> getMeet_info_maps() {
		return meet_info_maps;
	}
	public ResultInfo getResult_info() {
		return result_info;
	}
	public ZoomInfo getZoom_info() {
		return zoom_info;
	}
	public void setMeet_info_maps(List<List<MeetInfoDetails>> meet_info_maps) {
		this.meet_info_maps = meet_info_maps;
	}
	public void setResult_info(ResultInfo result_info) {
		this.result_info = result_info;
	}
	public void setZoom_info(ZoomInfo zoom_info) {
		this.zoom_info = zoom_info;
	}
	
}
