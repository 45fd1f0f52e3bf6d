/*
 * Holds one entry of a message list as public String fields, counts and types included, with no
 * accessors.
 */
package com.torlero.entity;

/**
 * 消息实例；
 */
public class MessageEntity {

	//时间
	public String receiveTime;
	
	//消息Id
	public String messageId;
	
	//最后消息
	public String lastContent;
	
	//发送Id(个人或群组id);
	public String fromId;
	
	//接收方Id
	public String toId;
		
	//信息内容类型;
	public String contentType;
	
	//用户头像
	public String headUrl;
	
	//消息来自单聊还是群聊;
	public String chatType;
	
	//昵称
	public String nickName;
	
	//新消息条数
	public String newCount;
	
	
	/**
	 * Prints every field in an order unlike the declarations, with unset fields shown as "null";
	 * newCount is text, so no arithmetic is done on it here.
	 */
	@Override
	public String toString() {
		return "MessageEntity [messageId=" + messageId + ", fromId=" + fromId
				+ ", toId=" + toId + ", headUrl=" + headUrl + ", chatType="
				+ chatType + ", nickName=" + nickName + ", receiveTime="
				+ receiveTime + ", lastContent=" + lastContent + ", newCount="
				+ newCount + ", contentType=" + contentType + "]";
	}
	
	
}
