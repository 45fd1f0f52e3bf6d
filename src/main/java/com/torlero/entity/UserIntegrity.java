/*
 * Two int counters with plain accessors. Both default to 0, so a record that was never filled
 * reads as "0/0".
 */
package com.torlero.entity;

/**
 * The meet creator's kept appointments: success out of total, shown as "success/total".
 */
public class UserIntegrity {
	private int success;
	private int total;
	public int getSuccess() {
		return success;
	}
	public int getTotal() {
		return total;
	}
	public void setSuccess(int success) {
		this.success = success;
	}
	public void setTotal(int total) {
		this.total = total;
	}
	
}
