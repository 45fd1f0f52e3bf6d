/*
 * Creates and upgrades the SQLite file that ChatDbManager reads, named "chatRecord" at schema
 * version 2. onCreate builds both tables, with an autoincrement _id and every other column as
 * text. onUpgrade drops both tables and recreates them, so raising the version erases all stored
 * chats and conversation summaries.
 */
package com.torlero.util;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

class DatabaseHelper extends SQLiteOpenHelper {
	 final ChatDbManager owner;

	  public DatabaseHelper(ChatDbManager manager, Context context){
	    // Raising version 2 runs onUpgrade on any device that holds an older file.
	    super(context,"chatRecord", null,2);
	    owner =manager;
	  }

	  private void dropTables(SQLiteDatabase database)
	  {
	    database.execSQL("DROP TABLE IF EXISTS chatRecord");
	    database.execSQL("DROP TABLE IF EXISTS messagesList");
	  }

	  @Override
	  public void onCreate(SQLiteDatabase database)
	  {
		  
	    // IF NOT EXISTS lets onUpgrade call this right after dropTables, and makes the call
	    // harmless when the tables already exist.
	    database.execSQL("CREATE TABLE IF NOT EXISTS chatRecord( _id INTEGER PRIMARY KEY AUTOINCREMENT, userId text , toId text , fromUserId text , fromHeadUrl text , fromNickName text, fromSendTimeStamp text, toIdType text, fromLocation_x text,fromLocation_y text,fromContentType text, fromTextContent text, fromAudioTimeLen text, fromFileName text, fromFileSize text, fromFileUrl text, inOrOut text,fromFileUrl_L1 text)");
	    database.execSQL("CREATE TABLE  IF NOT EXISTS messagesList( _id INTEGER PRIMARY KEY AUTOINCREMENT, userId text , messageId text,fromId text , toId text , headUrl text , chatType text,nickName text,receiveTime text,newCount text,lastContent text,contentType text)");
	  }

	  @Override
	  public void onUpgrade(SQLiteDatabase database, int oldVersion, int newVersion)
	  {
	    dropTables(database);
	    onCreate(database);
	  }
	}
