/*
 * List adapter for the message list. Each row shows an avatar, a chat-type icon, the sender's
 * nickname, the last message text, the receive time and an unread badge. The avatar source is
 * chosen from the message id and the head URL. chatType sets the type icon, and a
 * system-notification id then overrides it. Views are cached in a MessageViewHolder kept in the
 * row's tag.
 */
package com.torlero.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.torlero.R;
import com.torlero.entity.MessageEntity;
import com.torlero.util.ApiUrls;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class MessageListAdapter extends BaseAdapter {

	private Context context;

	private ArrayList<MessageEntity> messageList;
	
	 /**
	  * Built once for all rows: memory and disk caching, exact scaling and RGB_565 decoding.
	  */
	 DisplayImageOptions options;
	 
	 public MessageListAdapter(Context _context,ArrayList<MessageEntity> _messageList) {
		this.context = _context;
		this.messageList = _messageList;
		//初始化图片引擎
				options=new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisc(true).considerExifParams(true)
						.imageScaleType(ImageScaleType.EXACTLY)
						.bitmapConfig(Bitmap.Config.RGB_565).resetViewBeforeLoading(false).displayer(new RoundedBitmapDisplayer(20))
						.displayer(new FadeInBitmapDisplayer(0)).build();


				
	}
	
	
	@Override
	public int getCount() {
		
		return messageList.size();
	}

	@Override
	public Object getItem(int i) {
		
		return messageList.get(i);
	}

	@Override
	public long getItemId(int index) {
		
		return index;
	}
	@SuppressLint({ "NewApi", "SimpleDateFormat" })
	@Override
	public View getView(int position,View convertView, ViewGroup parent) {

		MessageEntity message = messageList.get(position);
		
		MessageViewHolder viewHolder = null;

		
		String mid=message.messageId;
		
		String face=ApiUrls.resourceUrl+message.headUrl;
		String type= message.chatType;
		String nickName = message.nickName;
		String lastContent = message.lastContent;
		String unread = message.newCount;
		Log.e("position", "位置 ："+position+" ; 数量  : "+unread);
		// receiveTime must be a decimal string of epoch milliseconds. It is parsed before any view
		// work, so a bad value throws before the row exists. The pattern drops the year, so March
		// 5 at 14:02:09 shows as 03-05 14:02:09.
		SimpleDateFormat formats= new SimpleDateFormat("MM-dd HH:mm:ss");
		String times=message.receiveTime;
		String dataTime=formats.format(new Date(Long.parseLong(times)));
		
		
		if(convertView!=null )
		{
			viewHolder=(MessageViewHolder) convertView.getTag();
		}
		else
		    {

			viewHolder = new MessageViewHolder();
			convertView =View.inflate(context, R.layout.item_message_chat_view, null);

			viewHolder.avatarView = (ImageView) convertView.findViewById(R.id.message_avatar);
			viewHolder.chatTypeView = (ImageView) convertView.findViewById(R.id.chat_type);
			viewHolder.nickNameView = (TextView) convertView.findViewById(R.id.message_nickname);
			viewHolder.timeView = (TextView) convertView.findViewById(R.id.message_time);
			viewHolder.lastContentView = (TextView) convertView.findViewById(R.id.last_content);
			viewHolder.unreadView = (TextView) convertView.findViewById(R.id.unread);
			convertView.setTag(viewHolder);
			
		}
		
		
		//判断url是否是规范的图片类型
		boolean isImage=false;
			// A substring match anywhere in the URL, so x.png?s=1 passes. Only these eight
			// spellings count, so .Png does not.
			isImage=face.contains(".png")||face.contains(".PNG")||face.contains(".jpg")||face.contains(".JPG")||face.contains(".jpeg")||face.contains(".JPEG")||face.contains(".bmp")||face.contains(".BMP");

		
		//头像的url是规范的图片就显示图片  否则显示默认头像
		
		if (mid.contains("200000")) {
			
			String imageUriGroup = "drawable://" + R.drawable.group;
			ImageLoader.getInstance().displayImage(imageUriGroup, viewHolder.avatarView,options);
		}else if (isImage) {
			
			ImageLoader.getInstance().displayImage(face, viewHolder.avatarView,options);
			
		}else {
			// Neither a group id nor an image URL, so the default avatar drawable is shown
			// instead.
			String imageUriGroup = "drawable://" + R.drawable.default_avator;
			ImageLoader.getInstance().displayImage(imageUriGroup, viewHolder.avatarView,options);
		}
		
		viewHolder.nickNameView.setText(nickName);
		viewHolder.timeView.setText(dataTime);
		viewHolder.lastContentView.setText(lastContent);
		// Type "0" gets the talk icon and "1" the manager icon. "2" clears it, and other values set nothing.
		// Type must not be null.
		if (type.equals("0")) {
			Drawable d = context.getResources().getDrawable(R.drawable.talk);
			viewHolder.chatTypeView.setBackgroundDrawable(d);
		}else if (type.equals("1")) {
			Drawable d = context.getResources().getDrawable(R.drawable.manager);
			viewHolder.chatTypeView.setBackground(d);
		}else if (type.equals("2")) {
			viewHolder.chatTypeView.setBackground(null);
		}
		// This check runs after the chatType branch, so an id containing 999999 ends up with the
		// notification icon even when its type set another one.
		if (mid.contains("999999")) {//系统通知
			Drawable d = context.getResources().getDrawable(R.drawable.notification);
			viewHolder.chatTypeView.setBackground(d);
		}
		
		
		
		// newCount must parse as an int. A value of 0 hides the badge; any other value, negative
		// included, is shown as text, so 5 shows 5.
		int count = Integer.parseInt(unread);
		if (count==0) {
			viewHolder.unreadView.setVisibility(View.GONE);
		}else {
			viewHolder.unreadView.setVisibility(View.VISIBLE);
			viewHolder.unreadView.setText(count+"");
		}
		return convertView;
	}
	
}
