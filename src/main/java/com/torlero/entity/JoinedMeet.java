package com.torlero.entity;

/**
 * 参加会面相关统计信息；
 */
public class JoinedMeet {
	/**
	 * 当前会面Id；
	 */
	public int meetId;
	
	/**
	 * 发起会面的用户Id;
	 */
	public int owerUserId;
	
	/**
	 * 发起会面的用户头像;
	 */
	public String owerHeadUrl;
	
	/**
	 * 当前会面的主题名称;
	 */
	public String meetName;
	
	/**
	 * 当前会面的参加人数;
	 */
	public int joinCount;
	
	/**
	 * 当前会面的浏览人数;
	 */
	public int meetBrowse;

}
