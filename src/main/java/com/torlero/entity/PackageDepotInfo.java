/*
 * Pairs a ResultInfo status with a list of PackageInfo entries. Each entry here can carry a nested
 * PackageCountInfo, unlike the PackageInfosDetails entries in PackageListInfo.
 */
package com.torlero.entity;

import java.util.List;

/**
 * 发布套餐列表
 */
public class PackageDepotInfo extends BaseEntity{
	//发布具体套餐信息
	private List<PackageInfo> package_infos;
	//返回消息
	private ResultInfo result_info;
	public List<PackageInfo> getPackage_infos() {
		return package_infos;
	}
	public ResultInfo getResult_info() {
		return result_info;
	}
	public void setPackage_infos(List<PackageInfo> package_infos) {
		this.package_infos = package_infos;
	}
	public void setResult_info(ResultInfo result_info) {
		this.result_info = result_info;
	}
	
}
