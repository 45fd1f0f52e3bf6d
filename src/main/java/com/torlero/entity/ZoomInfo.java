/*
 * Wraps the list of district summaries. For serialization to succeed, the List instance stored
 * here must itself be serializable, as ArrayList is; its ZoomData elements already are.
 */
package com.torlero.entity;

import java.io.Serializable;
import java.util.List;

/**
 * The district summaries sent with the map's meets when the map is zoomed out.
 */
public class ZoomInfo implements Serializable{
	private static final long serialVersionUID = 1L;
	
	/**
	 * Null until setZoom_data runs. The getter returns the stored list itself, so changes made
	 * through it show up here.
	 */
	private List<ZoomData> zoom_data;
	public List<ZoomData> getZoom_data() {
		return zoom_data;
	}
	public void setZoom_data(List<ZoomData> zoom_data) {
		this.zoom_data = zoom_data;
	}
	
}
