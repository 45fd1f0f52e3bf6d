/*
 * Pairs a ResultInfo status with one PackageInfo, the single-package counterpart of
 * PackageDepotInfo's list. Both references stay null until they are set.
 */
package com.torlero.entity;

/**
 * 发布者套餐详情
 */
public class PublishManSinglePackageInfo extends BaseEntity{
	//发布者套餐详情
	private PackageInfo package_info;
	//返回信息
	private ResultInfo result_info;
	public PackageInfo getPackage_info() {
		return package_info;
	}
	public ResultInfo getResult_info() {
		return result_info;
	}
	public void setPackage_info(PackageInfo package_info) {
		this.package_info = package_info;
	}
	public void setResult_info(ResultInfo result_info) {
		this.result_info = result_info;
	}
	
}
