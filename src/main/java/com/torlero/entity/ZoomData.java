/*
 * Pairs a ZoomAddress with two ints. Because the object is serialized whole, the ZoomAddress it
 * holds must be Serializable too, and that class is.
 */
package com.torlero.entity;

import java.io.Serializable;

/**
 * One district summary of the zoomed-out map: how many meets it holds and the zoom level a click
 * on it goes to. It travels in a marker's Bundle, so it is Serializable.
 */
public class ZoomData implements Serializable{
	private static final long serialVersionUID = 1L;
	
	/**
	 * Null until set. A reader must check it before asking for the district or its point.
	 */
	private ZoomAddress zoom_address;
	/**
	 * Both ints default to 0 when never set, so a blank entry reports no meets and zoom level 0.
	 */
	private int count;
	private int level;
	public int getCount() {
		return count;
	}
	public int getLevel() {
		return level;
	}
	public ZoomAddress getZoom_address() {
		return zoom_address;
	}
	public void setCount(int count) {
		this.count = count;
	}
	public void setLevel(int level) {
		this.level = level;
	}
	public void setZoom_address(ZoomAddress zoom_address) {
		this.zoom_address = zoom_address;
	}
	
}
