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

import com.b.a.b.d_2;
import com.b.a.b.f_2;
import com.b.a.b.g_2;
import com.torlero.R;
import com.torlero.entity.MeetMember;
import com.torlero.util.ApiUrls;

import java.util.ArrayList;

/**
 * Member rows showing remark, nickname, signature and an avatar loaded from resourceUrl plus the
 * head path.
 */
public class MeetMemberAdapter extends BaseAdapter {

	private Context context;
	private ArrayList<MeetMember> memberList;
		
	 /**
	  * Built once in the constructor and shared by every row.
	  */
	 d_2 options;
	 
	 public MeetMemberAdapter(Context _context,ArrayList<MeetMember> _memberList) {
		this.context = _context;
		this.memberList = _memberList;
		//初始化图片引擎
				options=new f_2().b(false).c(true).e(true)
						.a(com.b.a.b.a.e.EXACTLY)
						.a(Bitmap.Config.RGB_565).a(false).a(new com.b.a.b.c.c(20))
						.a(new com.b.a.b.c.b(0)).a();


				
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

		// All fields are read before binding. The member's remark must not be null, or a
		// NullPointerException is thrown.
		MeetMember member = memberList.get(position);
		
		MeetMemberViewHolder viewHolder = null;
		String face=ApiUrls.resourceUrl+member.headUrl;
		String nickName = member.nickName;
		String signature = member.signature;
		String remark = member.remark.remarkName;
		
		// A recycled row reuses its tagged holder. Only new rows inflate and look up views.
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

		// The avatar is requested on every bind, so a recycled row gets the current member's
		// image.
		g_2.a().a(face, viewHolder.avatarView,options);
		viewHolder.remarkView.setText(remark);
		// The nickname is wrapped in parentheses after the remark.
		viewHolder.nickNameView.setText("("+nickName+")");
		viewHolder.signatureView.setText(signature);
		
		return convertView;
	}
	
}
