/*
 * Lists packages a user can attach when posting, each row with a checkbox. Rows are recycled
 * through a PackageSelectViewHolder stored in the view tag. The checkbox is driven by a
 * caller-owned map whose keys are package ids as strings. The adapter only reads that map, so the
 * caller updates it and refreshes the adapter to change the selection shown. Each row also shows
 * the signing time, price, remaining sets and name.
 */
package com.torlero.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.torlero.R;
import com.torlero.entity.PackageInfosDetails;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Map;

/**
 *                  用户发表动态选择套餐
 *
 */

public class PackageSelectAdapter extends BaseAdapter{
	Context context;
	/**
	 * Only the keys are consulted; a package is shown checked when its id string is present as a
	 * key.
	 */
	Map<String,String> selectedIds;//包含已选择的id 的集合
	private List<PackageInfosDetails> packageInfos;
	
	public PackageSelectAdapter(Context context,Map<String,String> selectedIds,List<PackageInfosDetails> packageInfos){	
		this.context = context;
		this.packageInfos = packageInfos;
		this.selectedIds = selectedIds;
	}

	@Override
	public int getCount() {		
		return packageInfos.size();
	}

	@Override
	public Object getItem(int arg0) {		
		return packageInfos.get(arg0);
	}

	@Override
	public long getItemId(int arg0) {		
		return arg0;
	}

	@Override
	@SuppressLint("SimpleDateFormat")
	public View getView(int position, View convertView, ViewGroup arg2) {
		String signTime;
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm");
		PackageSelectViewHolder holder = null;
		if(convertView == null){
			holder=new PackageSelectViewHolder(this);
			convertView = View.inflate(context, R.layout.package_select_item, null);
			holder.imageView = (ImageView) convertView.findViewById(R.id.select_icon_image_view);
			holder.priceView = (TextView) convertView.findViewById(R.id.select_price_text_view);
			holder.remainView = (TextView) convertView.findViewById(R.id.remain_text_view);
			holder.nameView = (TextView) convertView.findViewById(R.id.title_text_view);
			holder.signTimeView = (TextView) convertView.findViewById(R.id.sign_time_text_view);
			holder.checkBox = (CheckBox) convertView.findViewById(R.id.check_box);
			convertView.setTag(holder);
		}else{
			holder = (PackageSelectViewHolder) convertView.getTag();
		}
		// The id is turned into a string so it matches the map's String keys. A numeric id of 12
		// is looked up as "12".
		String s = packageInfos.get(position).getPackage_id() + "";
		// With a null map the checkbox is not touched, so a recycled row keeps its last checked
		// state.
		if(selectedIds!=null){
			holder.checkBox.setChecked(selectedIds.containsKey(s));
		}
		long time = Long.parseLong(packageInfos.get(position).getPackage_sign_time() + "");
		signTime = format.format(new Date(time));
		holder.signTimeView.setText(signTime);
		holder.priceView.setText("￥" + packageInfos.get(position).getPackage_price());
		// Remaining sets are the usable count minus the used count; 10 usable and 3 used shows
		// 剩7套.
		holder.remainView.setText("剩" + (packageInfos.get(position).getPackage_usable_count() - packageInfos.get(position).getPackage_useed_count()) + "套");
		holder.nameView.setText(packageInfos.get(position).getPackage_name() + "");
		return convertView;
		
	}
	
}
