/*
 * Builds rows for the merchant's published packages. Each row shows the price, name, signing time,
 * total sets and the published, grabbed and consumed counts. getView recycles rows through a
 * PackageCountViewHolder kept in the view tag. The overtime flag picks the status icons and which
 * secondary count is shown.
 */
package com.torlero.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.torlero.R;
import com.torlero.entity.PackageInfo;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/**
 * 	             我的发布列表Adapter
 */
public class PackageCountAdapter extends BaseAdapter {
	Context context;
	private List<PackageInfo> packages;

	public PackageCountAdapter(Context context, List<PackageInfo> packages) {
		this.context = context;
		this.packages = packages;
	}

	@Override
	public int getCount() {
		return packages.size();
	}

	@Override
	public Object getItem(int arg0) {
		return packages.get(arg0);
	}

	@Override
	public long getItemId(int arg0) {
		return arg0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		String signTime;
		// A new formatter is built on each call; SimpleDateFormat is not thread-safe, so it is not
		// shared across calls here.
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm");
		PackageCountViewHolder holder = null;
		if (convertView == null) {
			holder = new PackageCountViewHolder(this);
			convertView = View.inflate(context,
					R.layout.package_count_show_item, null);
			holder.statusIconView = (ImageView) convertView
					.findViewById(R.id.icon_image_view);
			holder.priceView = (TextView) convertView
					.findViewById(R.id.price_text_view);
			holder.nameView = (TextView) convertView
					.findViewById(R.id.name_text_view);
			holder.signTimeView = (TextView) convertView
					.findViewById(R.id.signTime_text_view);
			holder.totalView = (TextView) convertView
					.findViewById(R.id.count_text_view);
			holder.publishCountView = (TextView) convertView
					.findViewById(R.id.publish_count_text_view);
			holder.countView = (TextView) convertView
					.findViewById(R.id.count_text_view2);
			holder.consumeCountView = (TextView) convertView
					.findViewById(R.id.consume_count_text_view);
			holder.robCountView = (TextView) convertView
					.findViewById(R.id.rob_count_text_view);
			holder.badgeIcon = (ImageView) convertView
					.findViewById(R.id.badge_label_image_view);
			holder.countLabelView = (TextView) convertView
					.findViewById(R.id.count_label_text_view);
			convertView.setTag(holder);
		} else {
			holder = (PackageCountViewHolder) convertView.getTag();
		}
		// Overtime 2 hides the label, sets the not-expired icons and shows the unconsumed count.
		// Overtime 1 shows the expired label and icons with the expired count. Any other value
		// leaves the recycled row's previous icons, label and count unchanged.
		if (packages.get(position).getOvertime() == 2) {
			holder.countLabelView.setVisibility(View.GONE);
			holder.badgeIcon.setImageResource(R.drawable.r_pkg_status_n_icon);
			holder.statusIconView.setImageResource(R.drawable.not_overtime_icon);
			holder.countLabelView.setText("未消费:");
			holder.countView.setText(packages.get(position)
					.getPackage_count_info().getUn_consume_count() + "");
		} else if (packages.get(position).getOvertime() == 1) {
			holder.countLabelView.setVisibility(View.VISIBLE);
			holder.badgeIcon.setImageResource(R.drawable.r_pkg_status_y_icon);
			holder.statusIconView.setImageResource(R.drawable.overtime_icon);
			holder.countLabelView.setText("已过期");
			holder.countView.setText(packages.get(position)
					.getPackage_count_info().getOvertime_count() + "");
		}
		// The signing time is parsed from its text form as epoch milliseconds. Text that is not a
		// number throws NumberFormatException.
		long time = Long.parseLong(packages.get(position)
				.getPackage_sign_time() + "");
		signTime = format.format(new Date(time));
		holder.signTimeView.setText(signTime);
		holder.priceView.setText("￥" + packages.get(position).getPackage_price());
		holder.nameView.setText(packages.get(position).getPackage_name() + "");
		// Renders as a total-sets label, so a total of 20 shows as 共20套.
		holder.totalView.setText("共"
				+ packages.get(position).getPackage_total_count() + "套");
		// The count fields all come from package_count_info. A null value there throws
		// NullPointerException in this method, as it also does in the overtime branches above.
		holder.publishCountView.setText(packages.get(position)
				.getPackage_count_info().getPublish_count()
				+ "");
		holder.robCountView.setText(packages.get(position)
				.getPackage_count_info().getRob_count() + "");
		holder.consumeCountView.setText(packages.get(position)
				.getPackage_count_info().getConsume_count() + "");
		return convertView;

	}

}
