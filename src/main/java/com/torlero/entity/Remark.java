/*
 * Holds one public remarkName string, which is accessed directly because there are no getters or
 * setters.
 */
package com.torlero.entity;

import java.io.Serializable;

public class Remark implements Serializable{
	private static final long serialVersionUID = 1L;
	public String remarkName;
}
