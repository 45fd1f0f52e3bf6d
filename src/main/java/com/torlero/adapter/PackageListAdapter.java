/*
 * List adapter that renders packages as rows. Each row shows the name, price, end time, total
 * created, used-over-usable counts, a figure computed as total minus usable, and a status image
 * loaded by Picasso. Each row's seven views are cached in an ItemViewHolder kept in the view's
 * tag, so recycled rows are only refilled.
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

public class PackageListAdapter extends BaseAdapter {
	Context context;
	private List<PackageInfo> packageList;

	public PackageListAdapter(Context context, List<PackageInfo> packageList) {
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
		
		ItemViewHolder viewHolder = null;
		SimpleDateFormat format=new SimpleDateFormat("yyyy-MM-dd HH:mm");
		
		
        if(view==null)
        {
        	viewHolder = new ItemViewHolder(this);
        	view =  View.inflate(context, R.layout.item_package_list_view, null);
        	viewHolder.imageView = (ImageView) view.findViewById(R.id.image_view);
        	viewHolder.secondTextView = (TextView) view.findViewById(R.id.secondary_text_view);
        	viewHolder.firstTextView = (TextView) view.findViewById(R.id.first_text_view);
        	viewHolder.thirdTextView = (TextView) view.findViewById(R.id.tertiary_text_view);
        	viewHolder.fourthTextView = (TextView) view.findViewById(R.id.fourth_text_view);
        	viewHolder.fifthTextView = (TextView) view.findViewById(R.id.fifth_text_view);
        	viewHolder.sixthTextView = (TextView) view.findViewById(R.id.sixth_text_view);
        	view.setTag(viewHolder);
        }
        else {
			viewHolder = (ItemViewHolder) view.getTag();
		}
        // package_end_time is turned into a string and parsed as epoch milliseconds, then shown as
        // yyyy-MM-dd HH:mm in the device time zone.
        String date=format.format(new Date(Long.parseLong(packageList.get(index).getPackage_end_time()+"")));
        viewHolder.thirdTextView.setText(date);
        viewHolder.secondTextView.setText("￥"+packageList.get(index).getPackage_price());
        viewHolder.firstTextView.setText(packageList.get(index).getPackage_name()+"");
        // The total gets 创建 before it and 套 after it, so 10 becomes 创建10套.
        viewHolder.fourthTextView.setText("创建"+packageList.get(index).getPackage_total_count()+"套");
        // The used and usable counts are joined with a slash, so a used count of 4 and a usable
        // count of 6 give 4/6.
        viewHolder.sixthTextView.setText(packageList.get(index).getPackage_useed_count()+"/"+packageList.get(index).getPackage_usable_count());
        // Total minus usable: a total of 10 and a usable count of 6 show 4, and a usable count
        // above the total gives a negative number.
        viewHolder.fifthTextView.setText((packageList.get(index).getPackage_total_count()-packageList.get(index).getPackage_usable_count())+"");
        // Overtime 1 loads the failure drawable and 2 the expired one; any other value loads
        // nothing into the image view.
        if (packageList.get(index).getOvertime() ==1) {
        	Picasso.with(context).load(R.drawable.failure).into(viewHolder.imageView);
		}else if (packageList.get(index).getOvertime() ==2) {
			Picasso.with(context).load(R.drawable.expired).into(viewHolder.imageView);
		}
		
		return view;
	}
}
