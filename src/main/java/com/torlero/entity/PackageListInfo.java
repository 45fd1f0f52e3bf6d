/*
 * Pairs a ResultInfo status with a list of PackageInfosDetails. The getter hands back the stored
 * list itself, so changes made through it show up in this object.
 */
package com.torlero.entity;

import java.util.List;

public class PackageListInfo extends BaseEntity{
	//具体套餐信息列表
	private List<PackageInfosDetails> package_infos;
	//返回消息
	private ResultInfo result_info;
	public List<PackageInfosDetails> getPackage_infos() {
		return package_infos;
	}
	public ResultInfo getResult_info() {
		return result_info;
	}
	public void setPackage_infos(List<PackageInfosDetails> package_infos) {
		this.package_infos = package_infos;
	}
	public void setResult_info(ResultInfo result_info) {
		this.result_info = result_info;
	}
	
}
