/*
 * Groups a list of assistant records with a ResultInfo, both null until set. getAssistant_infos
 * returns the stored list itself, so changes made through it change this object.
 */
package com.torlero.entity;

import java.util.List;

public class AssistantInfos extends BaseEntity{
	private List<AssisstantInfoDetails> assistant_infos;
	private ResultInfo result_info;
	public List<AssisstantInfoDetails> getAssistant_infos() {
		return assistant_infos;
	}
	public ResultInfo getResult_info() {
		return result_info;
	}
	public void setAssistant_infos(List<AssisstantInfoDetails> assistant_infos) {
		this.assistant_infos = assistant_infos;
	}
	public void setResult_info(ResultInfo result_info) {
		this.result_info = result_info;
	}
	
}
