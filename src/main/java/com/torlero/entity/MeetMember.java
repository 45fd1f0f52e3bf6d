/*
 * Plain holder for one meet member with public fields, no accessors and no checks.
 */
package com.torlero.entity;

public class MeetMember {
	public int userId;
	public String nickName;
	public String headUrl;
	public String signature;
	public Remark remark;
}
