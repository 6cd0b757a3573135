/*
 * List adapter whose rows are the activity's memberGroups, with one FamilyCategoryView built per
 * group using the activity's wechatEnabled flag.
 */
package com.selravan.kids.activity;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.selravan.kids.extra.view.FamilyCategoryView;

import java.util.ArrayList;

class FamilyMemberAdapter extends BaseAdapter
{
	final NewFamilySettingActivity activity;

	FamilyMemberAdapter(NewFamilySettingActivity activity)
	{
		this.activity = activity;
	}

	@Override public int getCount()
	{
		return activity.memberGroups.size();
	}

	@Override public Object getItem(int position)
	{
		return activity.memberGroups.get(position);
	}

	@Override public long getItemId(int position)
	{
		// Every item reports id 0, so ids cannot tell rows apart.
		return 0;
	}

	@Override public View getView(int position, View convertView, ViewGroup parent)
	{
		// A new view is built on every call and convertView is never reused, so each row reflects
		// the current groups and flag.
		return new FamilyCategoryView(activity, (ArrayList) activity.memberGroups.get(position),
				activity.wechatEnabled);
	}
}
