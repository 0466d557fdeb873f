/*
 * Binds a list of rule models to rows showing each rule's title and number. It uses the holder
 * pattern: on first inflation the row's two TextViews are stored in a ViewHolder set as the row's
 * tag. Recycled rows read the holder back, so findViewById runs once per inflated row, not once
 * per bind.
 */
package com.torviren.adapters;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.torviren.app.R;
import com.torviren.models.RulesModel;

import java.util.List;

public class RulesListAdapter extends BaseAdapter
{
	private Context mContext;
	private LayoutInflater mLayoutInflater;
	private List<RulesModel> rulesList;

	public RulesListAdapter(Context context, List<RulesModel> list)
	{
		mContext=context;
		rulesList = list;
		mLayoutInflater=(LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}
	@Override
	public int getCount()
	{
		return rulesList.size();
	}

	@Override
	public Object getItem(int position)
	{
		return rulesList.get(position);
	}

	@Override
	public long getItemId(int position)
	{
		// The list index serves as the item id, so ids shift if the list is reordered.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		ViewHolder holder=null;
		if(convertView==null)
		{	
			holder=new ViewHolder();
			convertView=mLayoutInflater.inflate(R.layout.list_item_rules, null);
			holder.txtRuleTitle=(TextView)convertView.findViewById(R.id.txt_rule_title);
			holder.txtRuleNo=(TextView)convertView.findViewById(R.id.txt_rule_no);
			convertView.setTag(holder);
		}
		else
		{
			holder=(ViewHolder) convertView.getTag();
		}
		RulesModel rule=rulesList.get(position);
		if(rule!=null)
		{
			String ruleTitle=rule.getRuleTitle();
			if(!TextUtils.isEmpty(ruleTitle))
			{
				holder.txtRuleTitle.setText(ruleTitle);
			}
			else
			{
				// Clearing to an empty string matters because a recycled row would otherwise still
				// show the previous rule's title.
				holder.txtRuleTitle.setText("");
			}
			// A fixed Arabic label is prefixed to the number returned by getRuleOrderNoInArabic.
			holder.txtRuleNo.setText("القاعدة "+rule.getRuleOrderNoInArabic());
		}
		return convertView;
	}
	/**
	 * Caches the title and number views of one row so rebinding does not search the view tree.
	 */
	class ViewHolder
	{
		private TextView txtRuleTitle;
		private TextView txtRuleNo;
	}
	
}
