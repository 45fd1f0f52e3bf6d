/*
 * Plain holder of five address strings with getters and setters. No value is checked or defaulted,
 * so every part reads null until its setter is called.
 */
package com.torlero.entity;

/**
 * An address read back from reverse geocoding; street holds the formatted address.
 */
public class AddressObjVO {
	private String street;
	/**
	 * Each part is set on its own, so a partly filled result leaves the others null.
	 */
	private String city;
	private String district;
	private String province;
	private String country;
	public String getCity() {
		return city;
	}
	public String getDistrict() {
		return district;
	}
	public String getProvince() {
		return province;
	}
	public String getStreet() {
		return street;
	}
	public void setCity(String city) {
		this.city = city;
	}
	public void setCountry(String country) {
		this.country = country;
	}
	public void setDistrict(String district) {
		this.district = district;
	}
	public void setProvince(String province) {
		this.province = province;
	}
	public void setStreet(String street) {
		this.street = street;
	}
	
}
