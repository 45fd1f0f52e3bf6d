/*
 * Shows a list of Baidu map search results as rows containing only each point's address. getView
 * reuses a recycled row when given one, keeping its single text view in a PoiInfoViewHolder tag.
 */
package com.torlero.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.baidu.mapapi.search.core.PoiInfo;
import com.torlero.R;

import java.util.List;

public class PoiInfoAdapter extends BaseAdapter{
	Context context;
	private List<PoiInfo> pois;
	
	public PoiInfoAdapter(Context context,List<PoiInfo> pois){	
		this.context = context;
		this.pois = pois;
	}

	@Override
	public int getCount() {		
		return pois.size();
	}

	@Override
	public Object getItem(int arg0) {		
		return pois.get(arg0);
	}

	@Override
	public long getItemId(int arg0) {		
		return arg0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup arg2) {
		PoiInfoViewHolder holder=null;		
		if(convertView==null){
			holder=new PoiInfoViewHolder(this);
			convertView = View.inflate(context, R.layout.location_item, null);
			holder.addressView = (TextView) convertView.findViewById(R.id.address_text_view);
			convertView.setTag(holder);
		}else{
			holder = (PoiInfoViewHolder) convertView.getTag();
		}
		// Reads the public address field of the Baidu PoiInfo directly; a null address gives an
		// empty text view.
		holder.addressView.setText(pois.get(position).address);
		return convertView;
		
	}
	
}
