/*
 * List adapter that shows meeting members, one row each with an avatar, a remark name, a bracketed
 * nickname and a signature. The avatar URL is resourceUrl plus the member's headUrl. Universal
 * Image Loader loads it asynchronously, using options built once in the constructor. Rows are
 * inflated on demand and reuse a MeetMemberViewHolder kept in the view tag.
 */
package com.torlero.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.torlero.R;
import com.torlero.entity.MeetMember;
import com.torlero.util.ApiUrls;

import java.util.ArrayList;

public class MeetMemberAdapter extends BaseAdapter {

	private Context context;
	private ArrayList<MeetMember> memberList;
		
	 /**
	  * Shared by every row: disk cache on, memory cache off, images scaled exactly to the view and
	  * decoded as RGB_565, which uses two bytes per pixel instead of four.
	  */
	 DisplayImageOptions options;
	 
	 public MeetMemberAdapter(Context _context,ArrayList<MeetMember> _memberList) {
		this.context = _context;
		this.memberList = _memberList;
		//初始化图片引擎
				options=new DisplayImageOptions.Builder().cacheInMemory(false).cacheOnDisc(true).considerExifParams(true)
						.imageScaleType(ImageScaleType.EXACTLY)
						.bitmapConfig(Bitmap.Config.RGB_565).resetViewBeforeLoading(false).displayer(new RoundedBitmapDisplayer(20))
						.displayer(new FadeInBitmapDisplayer(0)).build();


				
	}
	
	@Override
	public int getCount() {
		
		return memberList.size();
	}
	@Override
	public Object getItem(int i) {
		
		return memberList.get(i);
	}
	@Override
	public long getItemId(int index) {
		
		return index;
	}
	@SuppressLint({ "NewApi", "SimpleDateFormat" })
	@Override
	public View getView(int position,View convertView, ViewGroup parent) {

		MeetMember member = memberList.get(position);
		
		MeetMemberViewHolder viewHolder = null;
		String face=ApiUrls.resourceUrl+member.headUrl;
		String nickName = member.nickName;
		String signature = member.signature;
		// Reads remarkName through member.remark, so every member must carry a remark object for
		// its row to bind.
		String remark = member.remark.remarkName;
		
		// A non-null convertView is expected to be one this method built, so its tag holds a
		// MeetMemberViewHolder.
		if(convertView!=null )
		{
			viewHolder=(MeetMemberViewHolder) convertView.getTag();
		}
		else
		    {

			convertView =LinearLayout.inflate(context, R.layout.item_meet_member_view, null);	
			viewHolder = new MeetMemberViewHolder();
			viewHolder.avatarView = (ImageView) convertView.findViewById(R.id.avatar);
			viewHolder.remarkView = (TextView) convertView.findViewById(R.id.remark);
			viewHolder.nickNameView = (TextView) convertView.findViewById(R.id.nickname);
			viewHolder.signatureView = (TextView) convertView.findViewById(R.id.signature);
			convertView.setTag(viewHolder);
			
		}

		// Each bind calls displayImage again, so a recycled row's avatar is requested afresh for
		// the new member's URL.
		ImageLoader.getInstance().displayImage(face, viewHolder.avatarView,options);
		viewHolder.remarkView.setText(remark);
		// The nickname shows in parentheses, so abc becomes (abc).
		viewHolder.nickNameView.setText("("+nickName+")");
		viewHolder.signatureView.setText(signature);
		
		return convertView;
	}
	
}
