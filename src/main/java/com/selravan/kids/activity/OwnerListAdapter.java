/*
 * List adapter that shows each string of the given list as one text row, using the
 * change_owner_list_item layout.
 */
package com.selravan.kids.activity;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.selravan.kids.ibk.R;

import java.util.List;

class OwnerListAdapter extends BaseAdapter
{
	final NewFamilySettingActivity activity;

	private List<String> items;

	/**
	 * The raw List is stored as a List<String>, so every element must be a String or getView fails
	 * when it reads that element.
	 */
	public OwnerListAdapter(NewFamilySettingActivity activity, List items)
	{
		this.activity = activity;
		this.items = items;
	}

	@Override public int getCount()
	{
		return items.size();
	}

	@Override public Object getItem(int position)
	{
		return items.get(position);
	}

	@Override public long getItemId(int position)
	{
		return 0;
	}

	@Override public View getView(int position, View convertView, ViewGroup parent)
	{
		TextView textView;
		// A row is inflated only when there is no view to recycle. Its TextView is cached in the
		// tag so that recycled rows skip findViewById.
		if(convertView == null)
		{
			convertView = View.inflate(activity.getApplicationContext(), R.layout.change_owner_list_item, null);
			textView = (TextView) convertView.findViewById(R.id.dialog_listview_textview);
			convertView.setTag(textView);
		}
		else
		{
			textView = (TextView) convertView.getTag();
		}
		textView.setText(items.get(position));
		return convertView;
	}
}
