/*
 * Stores chat history and a per-conversation summary list in one SQLite database, and reads them
 * back for the account that XmppApplication.userId names at call time. getInstance hands out one
 * shared manager, whose DatabaseHelper creates both tables. Most methods then reopen the writable
 * database and run a single query, insert, update or delete. chatRecord rows feed getChatRecords
 * one page at a time, while each messagesList row carries a conversation's unread count (newCount)
 * and its last content. Every value is stored as text, so numbers are written with String.valueOf
 * and parsed back on read.
 */
package com.torlero.util;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.torlero.entity.ChatMessage;
import com.torlero.entity.MessageEntity;
import com.torlero.service.XmppApplication;

import java.util.ArrayList;

/**
 * Keeps one SQLite database with the chatRecord and messagesList tables. Nearly every query is
 * limited to rows whose userId equals XmppApplication.userId.
 */
public class ChatDbManager {

private DatabaseHelper dbHelper;
private SQLiteDatabase database;
private static ChatDbManager instance = null;
private final int pageSize = 15; 
private final int fetchLimit =5; 


/**
 * Opens the writable database here, so DatabaseHelper.onCreate has built the tables before any
 * method runs.
 */
public ChatDbManager(Context context) {
    super();
    this.dbHelper = new DatabaseHelper(this, context);
    this.database = this.dbHelper.getWritableDatabase();
}

/**
 * The manager built on the first call keeps that call's context; contexts passed on later calls
 * are ignored.
 */
public static ChatDbManager getInstance(Context context) {
	if (instance == null) {
		instance = new ChatDbManager(context);	
	}
	return instance;
}
/***
 * 获取最新消息总数
 * 
 */

public int getNewMessageCount() {
	Cursor cursor = null;
	int count=0;
	// getWritableDatabase returns the already open database when there is one, so calling it at
	// the start of each method costs little.
	this.database = dbHelper.getWritableDatabase();
	try {
		cursor = this.database.query("messagesList", 
				new String[]{"newCount"},
				"userId=?", 
				new String[]{XmppApplication.userId}, 
				null, 
				null, 
				null);
		// Sums newCount over the current user's conversations, so rows holding "2", "0" and "5"
		// give 7. Only NumberFormatException is caught, and a null or non-numeric newCount stops
		// the loop and returns the sum so far.
		if(cursor.getCount()!=0){
			cursor.moveToFirst();
			for (int i = 0; i < cursor.getCount(); i++) {
				count+=Integer.parseInt(cursor.getString(0));
				cursor.moveToNext();
			}			
		}
	}catch(NumberFormatException e){
		e.printStackTrace();
	}finally{
		if(cursor!=null){
			try{
				cursor.close();
			}catch(Exception e){
				
			}
		}
	}
	return count;
}

/***
 * 根据messageId获取最新消息总数
 * 
 */

public String getNewCountByMessageId(String messageId) {
	Cursor cursor = null;
	String newCount=null;
	this.database = dbHelper.getWritableDatabase();
	try {
		cursor = this.database.query("messagesList", 
				new String[]{"newCount"},
				"messageId=? and userId=?", 
				new String[]{messageId,XmppApplication.userId}, 
				null, 
				null, 
				null);
		// Returns null when no row matches; if several rows share the messageId, only the first
		// row read is used.
		if(cursor.getCount()!=0){
			cursor.moveToFirst();
			newCount=cursor.getString(0);		
		}
	}catch(Exception e){
		e.printStackTrace();
	}finally{
		if(cursor!=null){
			try{
				cursor.close();
			}catch(Exception e){
				
			}
		}
	}
	return newCount;
}

/**
 * 获得消息列表
 */
public ArrayList<ChatMessage> getChatRecords(String fromUserId,int offset,int limit){
	this.database = dbHelper.getWritableDatabase();
	long lastTimeStamp =0;
	ArrayList<ChatMessage> messageList = new ArrayList<ChatMessage>();
	// The inner select sorts newest first, skips offset rows and keeps limit rows; the outer
	// select puts that page back in oldest-first order. With offset 15 and limit 15, rows 16 to 30
	// counted from the newest come back oldest first.
	String sql = "select * from (select userId,toId,fromUserId,fromHeadUrl,fromNickName,fromSendTimeStamp, toIdType, fromLocation_x, fromLocation_y" +
	" , fromContentType, fromTextContent, fromAudioTimeLen, fromFileName, fromFileSize, fromFileUrl, inOrOut,fromFileUrl_L1 from chatRecord where " +
	" userId= ? and fromUserId= ? and toIdType=? order by fromSendTimeStamp desc " +
	" limit ?,?" +
	") temp order by temp.fromSendTimeStamp asc";
	Cursor cursor=null;
	try{
		// Only rows whose toIdType equals ChatMessage.KIND_TYPE[0] are read.
		cursor = this.database.rawQuery(sql, new String[]{XmppApplication.userId,fromUserId,String.valueOf(ChatMessage.KIND_TYPE[0]),String.valueOf(offset),String.valueOf(limit)});
		int countRow=cursor.getCount();
		if(countRow>0){
			cursor.moveToFirst();
			for (int i = 0; i < countRow; i++) {

					ChatMessage chatMessage = new ChatMessage();
					// Column 0 (userId) is selected but not read; the indexes follow the order of
					// the select list.
					chatMessage.setToId(cursor.getString(1));
					chatMessage.setFromUserId(cursor.getString(2));
					chatMessage.setFromHeadUrl(cursor.getString(3));
					chatMessage.setFromNickName(cursor.getString(4));
					// A parse failure here or below ends the loop, and the messages built before
					// it are still returned.
					long currTimeStamp = Long.parseLong(cursor.getString(5));
					// A time is kept only when more than 180000 ms (three minutes) have passed
					// since the previous row; otherwise 0 is stored. For rows at 10:00:00,
					// 10:02:00 and 10:06:00, the first keeps its time, the second gets 0 (a 120000
					// ms gap) and the third keeps its time (a 240000 ms gap from the second). The
					// first row is compared with 0.
					if(currTimeStamp - lastTimeStamp > (1000*60*3)){
						chatMessage.setFromSendTimeStamp(currTimeStamp);
					}else{
						chatMessage.setFromSendTimeStamp(0);
					}
					lastTimeStamp =currTimeStamp;
					chatMessage.setToIdType(Integer.parseInt(cursor.getString(6)));
					chatMessage.setFromLocation_x(Double.parseDouble(cursor.getString(7)));
					chatMessage.setFromLocation_y(Double.parseDouble(cursor.getString(8)));
					chatMessage.setFromContentType(Integer.parseInt(cursor.getString(9)));
					chatMessage.setFromTextContent(cursor.getString(10));											
					chatMessage.setFromAudioTimeLen(cursor.getString(11));
					chatMessage.setFromFileName(cursor.getString(12));											
					chatMessage.setFromFileSize(cursor.getString(13));
					chatMessage.setFromFileUrl(cursor.getString(14));
					chatMessage.setInOrOut(cursor.getString(15));
					chatMessage.setFromFileUrl_l1(cursor.getString(16));


			   messageList.add(chatMessage);
			   
			   cursor.moveToNext();
			}
		}
	}catch (Exception e) {
		e.printStackTrace();
	}finally{  
		if(cursor!=null){
			try{
				cursor.close();
			}catch(Exception e){
				
			}
		}
	}
	
	return messageList;
}

public void saveChatRecord(ChatMessage chatMessage){
	this.database = dbHelper.getWritableDatabase();
	ContentValues values = new ContentValues();
	values.put("userId", XmppApplication.userId);
	values.put("toId", chatMessage.getToId());
	values.put("fromUserId", chatMessage.getFromUserId());
	values.put("fromHeadUrl", chatMessage.getFromHeadUrl());
	values.put("fromNickName", chatMessage.getFromNickName());
	// Numbers are written as text to match the text columns; getChatRecords parses them back with
	// Long, Integer and Double.
	values.put("fromSendTimeStamp", String.valueOf(chatMessage.getFromSendTimeStamp()));
	values.put("toIdType", String.valueOf(chatMessage.getToIdType()));
	values.put("fromLocation_x", String.valueOf(chatMessage.getFromLocation_x()));
	values.put("fromLocation_y", String.valueOf(chatMessage.getFromLocation_y()));
	values.put("fromContentType", String.valueOf(chatMessage.getFromContentType()));
	values.put("fromTextContent", chatMessage.getFromTextContent());
	values.put("fromAudioTimeLen", chatMessage.getFromAudioTimeLen());
	values.put("fromFileName", chatMessage.getFromFileName());
	values.put("fromFileSize", chatMessage.getFromFileSize());
	values.put("fromFileUrl", chatMessage.getFromFileUrl());
	values.put("inOrOut", chatMessage.getInOrOut());
	values.put("fromFileUrl_L1", chatMessage.getFromFileUrl_l1());

	// userId comes from XmppApplication.userId, not from the message, so the row belongs to
	// whoever is logged in when it is saved.
	this.database.insert("chatRecord", "_id", values);
	values.clear();
	
}

/**
 * Inserts without looking for an existing messageId, so saving the same id twice adds a second
 * row; isMessageExist tells whether a row is already there.
 */
public void saveMessageEntity(MessageEntity entity){
	this.database = dbHelper.getWritableDatabase();
	ContentValues values = new ContentValues();
	values.put("userId", XmppApplication.userId);
	values.put("messageId", entity.messageId);
	values.put("fromId", entity.fromId);
	values.put("toId", entity.toId);
	values.put("headUrl", entity.headUrl);
	values.put("chatType", entity.chatType);
	values.put("nickName", entity.nickName);
	values.put("receiveTime", entity.receiveTime);
	values.put("newCount", entity.newCount);
	values.put("lastContent", entity.lastContent);
	values.put("contentType", entity.contentType);
	this.database.insert("messagesList", "_id", values);
	values.clear();
	
}

public boolean updateNewCount(String messageId,String newCount){
	this.database = dbHelper.getWritableDatabase();
	Object[] args={newCount,messageId,XmppApplication.userId};
	// execSQL throws when the statement fails, so true means the statement ran, including when no
	// row matched.
	this.database.execSQL("update messagesList set newCount=? where messageId=? and userId=?", args);
	return true;
}

public ArrayList<MessageEntity> getMessageEntities(){
	Cursor cursor = null;
	this.database = dbHelper.getWritableDatabase();
	ArrayList<MessageEntity> entities=new ArrayList<MessageEntity>();
	try {

		// receiveTime is a text column, so this order compares the stored strings character by
		// character.
		cursor = this.database.query("messagesList", 
				new String[]{"userId","messageId","fromId","toId", 
				"headUrl","chatType","nickName","receiveTime","newCount",
				"lastContent","contentType"},
				"userId=?", 
				new String[]{XmppApplication.userId}, 
				null, 
				null, 
				"receiveTime desc");
		int countRow=cursor.getCount();
		if(countRow!=0){
			cursor.moveToFirst();
			for (int i = 0; i < countRow; i++) {
				MessageEntity entity=new MessageEntity();
				entity.messageId=cursor.getString(1);
				entity.fromId=cursor.getString(2);
				entity.toId=cursor.getString(3);
				entity.headUrl=cursor.getString(4);
				entity.chatType=cursor.getString(5);
				entity.nickName=cursor.getString(6);
				entity.receiveTime=cursor.getString(7);
				entity.newCount=cursor.getString(8);
				entity.lastContent=cursor.getString(9);
				entity.contentType=cursor.getString(10);
				entities.add(entity);
				cursor.moveToNext();
			}			
		}
	}catch (Exception e) {
		e.printStackTrace();
	}finally{
		if(cursor!=null){
			try{
				cursor.close();
			}catch(Exception e){
				
			}
		}
	}
	return entities;
}

public boolean isMessageExist(MessageEntity entity) {
	Cursor cursor = null;
	boolean result=false;
	try {
		this.database = dbHelper.getWritableDatabase();
		cursor = this.database.query("messagesList", 
				new String[]{"messageId"},
				"messageId=? and userId=?", 
				new String[]{entity.messageId,XmppApplication.userId}, 
				null, 
				null, 
				null);
		// True when at least one row has this messageId for the current user.
		result=cursor.getCount()!=0;
	}catch (Exception e) {
		e.printStackTrace();
	}finally{
		if(cursor!=null){
			try{
				cursor.close();
			}catch(Exception e){
				
			}
		}
	}
	return result;
}

public boolean deleteMessage(String messageId){
	Object[] args={messageId};
	// Matches on messageId alone, so rows with that id are removed for every userId; it uses the
	// database field as set by the constructor or the last method that reopened it.
	this.database.execSQL("delete from messagesList where messageId=?",args);
	return true;
}

public boolean updateMessageEntity(MessageEntity entity){
	this.database = dbHelper.getWritableDatabase();
	// Updates six columns and leaves fromId, toId and contentType unchanged; the arguments must
	// follow the placeholder order: the six values, then messageId, then userId.
	Object[] args={entity.headUrl,entity.chatType,entity.nickName,entity.receiveTime,entity.lastContent,entity.newCount,entity.messageId,XmppApplication.userId};
	this.database.execSQL("update messagesList set headUrl=?, chatType=?, nickName=?, receiveTime=?, lastContent=?,newCount=? where messageId=? and userId=?", args);
	return true;
}

//删除指定人的聊天记录
public boolean deleteChatRecords(String fromUserId){
	Object[] args={fromUserId,XmppApplication.userId};
	// Removes every stored message from this sender for the current user, whatever its toIdType.
	this.database.execSQL("delete from chatRecord where fromUserId=? and userId=?",args);
	return true;
}

}
