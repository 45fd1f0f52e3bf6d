/*
 * Binds a list of order comments to list rows, each showing the commenter's nickname, the comment
 * text and a review-level label. getView inflates a row only when no recycled view is given. It
 * keeps the looked-up text views in an OrderCommentViewHolder stored as the row's tag, then fills
 * them from the comment at that position.
 */
package com.torlero.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.torlero.R;
import com.torlero.entity.OrderComment;

import java.util.List;

public class OrderCommentAdapter extends BaseAdapter{
	Context context;
	private List<OrderComment> comments;
	
	public OrderCommentAdapter(Context context,List<OrderComment>comments){	
		this.context = context;
		this.comments = comments;
	}

	@Override
	public int getCount() {				
		return comments.size();
	}

	@Override
	public Object getItem(int arg0) {		
		return comments.get(arg0);
	}

	@Override
	public long getItemId(int arg0) {		
		return arg0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup arg2) {
		OrderCommentViewHolder holder = null;
		// A null convertView means there is no recycled row, so a new one is inflated and its
		// views are cached in the tag; otherwise the cached holder is reused.
		if(convertView == null){
			holder=new OrderCommentViewHolder(this);
			convertView = View.inflate(context, R.layout.order_comment_item2, null);
			holder.nicknameView = (TextView) convertView.findViewById(R.id.nick_name_text_view);
			holder.contentView = (TextView) convertView.findViewById(R.id.content_text_view);
			holder.levelView = (TextView) convertView.findViewById(R.id.level_text_view);
			convertView.setTag(holder);
		}else{
			holder = (OrderCommentViewHolder) convertView.getTag();
		}
		holder.nicknameView.setText(comments.get(position).getUser_nickname() + ":");
		holder.contentView.setText(comments.get(position).getComment_content());
		// Levels 3, 2 and 1 map to good, neutral and bad review labels; any other level leaves the
		// text the reused view already had.
		if(comments.get(position).getComment_level() == 3){
			holder.levelView.setText("好评");
		}else if(comments.get(position).getComment_level() == 2){
			holder.levelView.setText("中评");
		}else if(comments.get(position).getComment_level() == 1){
			holder.levelView.setText("差评");
		}
		return convertView;
	}
	
}
