/*
 * Carries one chat message as public fields with matching getters and setters, and converts it to
 * and from a flat JSON object. toJson writes fifteen keys, one per field named by the string
 * constants, and analyseMsgBody reads the same fifteen back, so both depend on those constants.
 * inOrOut travels in neither direction and is set only through its setter. A failed parse gives
 * null, while a failed toJson gives an empty string, so callers test the two results differently.
 */
package com.torlero.entity;

import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 存放聊天消息一些字段的类；
 */
public class ChatMessage {
	/**
	 * 聊天日志类型 ，输入/输出
	 */
	private String inOrOut;
	
	/**
	 * Index 0 is "IN" and index 1 is "OUT"; setInOrOut accepts any string, null included.
	 */
	public static final String[] FROM_TYPE = {"IN","OUT"};
	
	/**
	 * The public fields and their getters and setters share the same state, so a direct field
	 * write is seen by toJson and toString.
	 */
	public String toId; // 接受方id（个人ID或者群id）

	public String fromUserId; // 发出方id

	public String fromHeadUrl; // 发出方Url

	public String fromNickName; // 发出方昵称

	public long fromSendTimeStamp; // 发送时间

	public int toIdType; // 接受方类型

	/**
	 * put with a double throws JSONException for NaN or infinite coordinates, so toJson then
	 * returns an empty string.
	 */
	public double fromLocation_x; // 地点x

	public double fromLocation_y; // 地点y

	public int fromContentType; // 发送内容类型

	/**
	 * Each array holds its own index as its value, for example CONTENT_TYPE[3] is 3;
	 * fromContentType is a plain int and is not checked against this range.
	 */
	public static final int[] CONTENT_TYPE = { 0, 1, 2, 3, 4 };
	/**
	 * 各种消息 TYPE
	 */
	public static final int[] KIND_TYPE = { 0, 1, 2, 3 };

	public String fromTextContent; // 发送文本内容

	/**
	 * Audio length and file size are kept as text; getString also turns a JSON number into text,
	 * so a size sent as 2048 reads back as "2048".
	 */
	public String fromAudioTimeLen; // 发送音频时间长度

	public String fromFileName; // 发送文件名称

	public String fromFileSize; // 发送文件大小

	public String fromFileUrl; // 发送文件Url

	public String fromFileUrl_l1; // 发送文件Url_l1


	/**
	 * Each key string equals its field's name and is used by both toJson and analyseMsgBody, so
	 * renaming one changes the JSON in both directions.
	 */
	public static final String SENDTO = "toId";
	public static final String SENDFROM = "fromUserId";
	public static final String SENDHEADURL = "fromHeadUrl";
	public static final String SENDNICKNAME = "fromNickName";
	public static final String SENDTIME = "fromSendTimeStamp";
	public static final String IDTYPE = "toIdType";
	public static final String LOCATION_X = "fromLocation_x";
	public static final String LOCATION_Y = "fromLocation_y";
	public static final String CONTENTTYPE = "fromContentType";
	public static final String TEXTCONTENT = "fromTextContent";
	public static final String AUDIOTIMELEN = "fromAudioTimeLen";
	public static final String FILENAME = "fromFileName";
	public static final String FILESIZE = "fromFileSize";
	public static final String FILEURL = "fromFileUrl";
	public static final String FILEURL_L1 = "fromFileUrl_l1";

	public String getToId() {
		return toId;
	}

	public void setToId(String toId) {
		this.toId = toId;
	}

	public String getFromUserId() {
		return fromUserId;
	}

	public void setFromUserId(String fromUserId) {
		this.fromUserId = fromUserId;
	}

	public String getInOrOut() {
		return inOrOut;
	}

	public void setInOrOut(String inOrOut) {
		this.inOrOut = inOrOut;
	}

	public String getFromHeadUrl() {
		return fromHeadUrl;
	}

	public void setFromHeadUrl(String fromHeadUrl) {
		this.fromHeadUrl = fromHeadUrl;
	}

	public String getFromNickName() {
		return fromNickName;
	}

	public void setFromNickName(String fromNickName) {
		this.fromNickName = fromNickName;
	}

	public long getFromSendTimeStamp() {
		return fromSendTimeStamp;
	}

	public void setFromSendTimeStamp(long fromSendTimeStamp) {
		this.fromSendTimeStamp = fromSendTimeStamp;
	}

	public int getToIdType() {
		return toIdType;
	}

	public void setToIdType(int toIdType) {
		this.toIdType = toIdType;
	}

	public double getFromLocation_x() {
		return fromLocation_x;
	}

	public void setFromLocation_x(double fromLocation_x) {
		this.fromLocation_x = fromLocation_x;
	}

	public double getFromLocation_y() {
		return fromLocation_y;
	}

	public void setFromLocation_y(double fromLocation_y) {
		this.fromLocation_y = fromLocation_y;
	}

	public int getFromContentType() {
		return fromContentType;
	}

	public void setFromContentType(int fromContentType) {
		this.fromContentType = fromContentType;
	}

	public String getFromTextContent() {
		return fromTextContent;
	}

	public void setFromTextContent(String fromTextContent) {
		this.fromTextContent = fromTextContent;
	}

	public String getFromAudioTimeLen() {
		return fromAudioTimeLen;
	}

	public void setFromAudioTimeLen(String fromAudioTimeLen) {
		this.fromAudioTimeLen = fromAudioTimeLen;
	}

	public String getFromFileName() {
		return fromFileName;
	}

	public void setFromFileName(String fromFileName) {
		this.fromFileName = fromFileName;
	}

	public String getFromFileSize() {
		return fromFileSize;
	}

	public void setFromFileSize(String fromFileSize) {
		this.fromFileSize = fromFileSize;
	}

	public String getFromFileUrl() {
		return fromFileUrl;
	}

	public void setFromFileUrl(String fromFileUrl) {
		this.fromFileUrl = fromFileUrl;
	}

	public String getFromFileUrl_l1() {
		return fromFileUrl_l1;
	}

	public void setFromFileUrl_l1(String fromFileUrl_l1) {
		this.fromFileUrl_l1 = fromFileUrl_l1;
	}

	@Override
	public String toString() {
		// Lists every field, inOrOut last, with unset text fields printed as "null".
		return "ChatMessage [toId=" + toId + ", fromUserId=" + fromUserId
				+ ", fromHeadUrl=" + fromHeadUrl + ", fromNickName="
				+ fromNickName + ", fromSendTimeStamp=" + fromSendTimeStamp
				+ ", toIdType=" + toIdType + ", fromLocation_x="
				+ fromLocation_x + ", fromLocation_y=" + fromLocation_y
				+ ", fromContentType=" + fromContentType + ", fromTextContent="
				+ fromTextContent + ", fromAudioTimeLen=" + fromAudioTimeLen
				+ ", fromFileName=" + fromFileName + ", fromFileSize="
				+ fromFileSize + ", fromFileUrl=" + fromFileUrl
				+ ", fromFileUrl_l1=" + fromFileUrl_l1 + ", inOrOut=" + inOrOut
				+ "]";
	}

	// 解析Json消息体；出错时返回null
	public static ChatMessage analyseMsgBody(String body) {
		// The object is created before parsing and dropped on a failure, so a partial message is
		// never returned.
		ChatMessage cMsg = new ChatMessage();
		try {
			// Text that is not a JSON object, or no text, throws here. The result is then null.
			JSONObject jsonObj = new JSONObject(body);
			// Keys are read in this order, and the first missing key or wrong type stops the rest,
			// so the result is null. inOrOut is never part of the body and stays null.
			cMsg.setToId(jsonObj.getString(ChatMessage.SENDTO)); // 接受方id（个人ID或者群id）

			cMsg.setFromUserId(jsonObj.getString(ChatMessage.SENDFROM)); // 发出方id

			cMsg.setFromHeadUrl(jsonObj.getString(ChatMessage.SENDHEADURL)); // 发出方Url

			cMsg.setFromNickName(jsonObj.getString(ChatMessage.SENDNICKNAME)); // 发出方昵称

			// getLong and getInt also accept numeric strings, and getInt drops a fraction, so a
			// toIdType sent as 2.7 reads as 2.
			cMsg.setFromSendTimeStamp(jsonObj.getLong(ChatMessage.SENDTIME)); // 发送时间

			cMsg.setToIdType(jsonObj.getInt(ChatMessage.IDTYPE)); // 接受方类型

			cMsg.setFromLocation_x(jsonObj.getDouble(ChatMessage.LOCATION_X)); // 地点x

			cMsg.setFromLocation_y(jsonObj.getDouble(ChatMessage.LOCATION_Y)); // 地点y

			cMsg.setFromContentType(jsonObj.getInt(ChatMessage.CONTENTTYPE)); // 发送内容类型

			cMsg.setFromTextContent(jsonObj.getString(ChatMessage.TEXTCONTENT)); // 发送文本内容

			cMsg.setFromAudioTimeLen(jsonObj.getString(ChatMessage.AUDIOTIMELEN)); // 发送音频时间长度

			cMsg.setFromFileName(jsonObj.getString(ChatMessage.FILENAME)); // 发送文件名称

			cMsg.setFromFileSize(jsonObj.getString(ChatMessage.FILESIZE)); // 发送文件大小

			cMsg.setFromFileUrl(jsonObj.getString(ChatMessage.FILEURL)); // 发送文件Url

			cMsg.setFromFileUrl_l1(jsonObj.getString(ChatMessage.FILEURL_L1)); // 发送文件Url_l1

		} catch (Exception e) {
			// The exception (a message without a body too) is printed and null is returned, so the
			// caller can tell a failure.
			e.printStackTrace();
			cMsg = null;
		} finally {
			// The return sits in finally, so the message, or null after a failure, is returned.
			return cMsg;
		}
	}

	// 转为Json
	public static String toJson(ChatMessage cMsg) {
		JSONObject jsonObj = new JSONObject();
		// Starts as an empty string, not null, so any failure below returns "" and callers test
		// for emptiness rather than null.
		String json = "";
		try {
			// put with a null value removes the key instead of writing null, so an unset text
			// field is left out of the output, and analyseMsgBody then fails on that missing key
			// and returns null.
			jsonObj.put(ChatMessage.SENDTO, cMsg.getToId());

			jsonObj.put(ChatMessage.SENDFROM, cMsg.getFromUserId());

			jsonObj.put(ChatMessage.SENDHEADURL, cMsg.getFromHeadUrl());

			jsonObj.put(ChatMessage.SENDNICKNAME, cMsg.getFromNickName());

			jsonObj.put(ChatMessage.SENDTIME, cMsg.getFromSendTimeStamp());

			jsonObj.put(ChatMessage.IDTYPE, cMsg.getToIdType());

			jsonObj.put(ChatMessage.LOCATION_X, cMsg.getFromLocation_x());

			jsonObj.put(ChatMessage.LOCATION_Y, cMsg.getFromLocation_y());

			jsonObj.put(ChatMessage.CONTENTTYPE, cMsg.getFromContentType());

			jsonObj.put(ChatMessage.TEXTCONTENT, cMsg.getFromTextContent());

			jsonObj.put(ChatMessage.AUDIOTIMELEN, cMsg.getFromAudioTimeLen());

			jsonObj.put(ChatMessage.FILENAME, cMsg.getFromFileName());

			jsonObj.put(ChatMessage.FILESIZE, cMsg.getFromFileSize());

			jsonObj.put(ChatMessage.FILEURL, cMsg.getFromFileUrl());

			jsonObj.put(ChatMessage.FILEURL_L1, cMsg.getFromFileUrl_l1());

			// This is the only line that gives json a non-empty value, a compact JSON text.
			json = jsonObj.toString();
			// Every successful conversion is logged at error level with the full body, text
			// content and file URLs included.
			Log.e("seven", "Json转换 : " + json);
		} catch (JSONException e) {
			e.printStackTrace();
		} finally {
			// A return in finally discards any exception still pending, including one the catch
			// above does not handle, such as a NullPointerException from a null cMsg, and returns
			// json, which is "" unless the conversion finished.
			return json;
		}
	}
}
