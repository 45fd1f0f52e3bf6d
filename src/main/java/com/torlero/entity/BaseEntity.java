/*
 * Empty parent class with no fields; its no-argument constructor does nothing, so subclasses gain
 * no state from it.
 */
package com.torlero.entity;

public class BaseEntity {

	public BaseEntity(){


	}

	
}
