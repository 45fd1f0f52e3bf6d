/*
 * List adapter that shows one row per purpose skill: its name followed by a colon, then its real
 * count over its purpose count.
 */
package com.torlero.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.torlero.R;
import com.torlero.entity.PurposeSkills;

import java.util.List;

public class SkillAdapter extends BaseAdapter {
	Context context;
	private List<PurposeSkills> skillList;
	
	
	
	public SkillAdapter(Context context,List<PurposeSkills> skillList)
	{
		this.context = context;
		this.skillList = skillList;
		
	}

	@Override
	public int getCount() {
		return skillList.size();
		
	}

	@Override
	public Object getItem(int position) {
		return skillList.get(position);
		
	}

	@Override
	public long getItemId(int position) {
		
		return position;
	}
	
	@SuppressLint({ "SimpleDateFormat", "ViewHolder" })
	@Override
	public View getView(int index, View view, ViewGroup parent) {
       
        // A fresh row is inflated on every call and the passed-in view is overwritten, so nothing
        // is recycled and no holder is needed; the ViewHolder lint suppression covers this.
        view =  View.inflate(context, R.layout.item_skill_package_view, null);
        TextView 	nameView = (TextView) view.findViewById(R.id.skill_name);
        TextView priceView = (TextView) view.findViewById(R.id.skill_count);
        
        nameView.setText(skillList.get(index).getSkill_name()+":");
        // Real count over purpose count, so a real count of 1 and a purpose count of 3 give 1/3.
        priceView.setText(skillList.get(index).getReal_count()+"/"+skillList.get(index).getPurpose_count());
	
		return view;
	}
	
}
