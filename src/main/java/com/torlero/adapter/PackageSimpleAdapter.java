/*
 * List adapter that renders packages in a shorter row than PackageListAdapter. Each row shows the
 * name, price, end time, total created, used-over-usable counts and a status icon loaded by
 * Picasso. The six views of each row are cached in a PackageViewHolder stored as the view's tag
 * and refilled on reuse. Item ids equal positions.
 */
package com.torlero.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.torlero.R;
import com.torlero.entity.PackageInfo;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class PackageSimpleAdapter extends BaseAdapter {
	Context context;
	private List<PackageInfo> packageList;

	public PackageSimpleAdapter(Context context, List<PackageInfo> packageList) {
		this.context = context;
		this.packageList = packageList;
	}

	@Override
	public int getCount() {
		return packageList.size();
	}

	@Override
	public Object getItem(int position) {
		return packageList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	
	@Override
	public View getView(final int index, View view, ViewGroup parent) {
		
		PackageViewHolder viewHolder = null;
		SimpleDateFormat format=new SimpleDateFormat("yyyy-MM-dd HH:mm");
		
		
        if(view==null)
        {
        	viewHolder = new PackageViewHolder(this);
        	view =  View.inflate(context, R.layout.item_package_simple_view, null);
        	viewHolder.iconView = (ImageView) view.findViewById(R.id.image_view);
        	viewHolder.priceView = (TextView) view.findViewById(R.id.secondary_text_view);
        	viewHolder.nameView = (TextView) view.findViewById(R.id.first_text_view);
        	viewHolder.dateView = (TextView) view.findViewById(R.id.tertiary_text_view);
        	viewHolder.totalView = (TextView) view.findViewById(R.id.fourth_text_view);
        	viewHolder.usageView = (TextView) view.findViewById(R.id.fifth_text_view);
        	view.setTag(viewHolder);
        }
        else {
			viewHolder = (PackageViewHolder) view.getTag();
		}
        // package_end_time is turned into a string and parsed as epoch milliseconds, so a
        // non-numeric value throws NumberFormatException; 0 shows the epoch in the device time
        // zone.
        String date=format.format(new Date(Long.parseLong(packageList.get(index).getPackage_end_time()+"")));
        viewHolder.dateView.setText(date);
        viewHolder.priceView.setText("￥"+packageList.get(index).getPackage_price());
        viewHolder.nameView.setText(packageList.get(index).getPackage_name()+"");
        // The total gets 创建 before it and 套 after it, so 8 shows 创建8套.
        viewHolder.totalView.setText("创建"+packageList.get(index).getPackage_total_count()+"套");
        // The used count comes before the usable count with a slash between them, so used 2 and
        // usable 5 give 2/5.
        viewHolder.usageView.setText(packageList.get(index).getPackage_useed_count()+"/"+packageList.get(index).getPackage_usable_count());
        // Overtime 1 shows the failure image and 2 the expired image; other values load nothing
        // into the icon view in this call.
        if (packageList.get(index).getOvertime() ==1) {
        	Picasso.with(context).load(R.drawable.failure).into(viewHolder.iconView);
		}else if (packageList.get(index).getOvertime() ==2) {
			Picasso.with(context).load(R.drawable.expired).into(viewHolder.iconView);
		}
		
		return view;
	}
}
