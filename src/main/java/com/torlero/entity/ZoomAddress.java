/*
 * Serializable holder of a district name and its point. Latitude and longitude are Strings, so a
 * reader must parse them into numbers before placing the point on a map.
 */
package com.torlero.entity;

import java.io.Serializable;

/**
 * Where a zoomed-out map summary is drawn: the district's name and its point, as Strings.
 */
public class ZoomAddress implements Serializable{
	/**
	 * Fixed at 1, so serialized copies stay compatible as long as the fields keep their names and
	 * types.
	 */
	private static final long serialVersionUID = 1L;
	
	private String district;
	private String latitude;
	private String longitude;
	public String getDistrict() {
		return district;
	}
	public String getLatitude() {
		return latitude;
	}
	public String getLongitude() {
		return longitude;
	}
	public void setDistrict(String district) {
		this.district = district;
	}
	public void setLatitude(String latitude) {
		this.latitude = latitude;
	}
	public void setLongitude(String longitude) {
		this.longitude = longitude;
	}
	
}
