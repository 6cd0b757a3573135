/*
 * List adapter that draws the fences in the SafetyActivity's fencingList. It reads the list live
 * on each call, so the activity only has to notify the adapter after changing it. Each row reuses
 * its views through a FencingViewHolder kept in the row's tag. The fence name picks the icon and
 * colours, and whether the fence is finished and its type pick the detail lines.
 */
package com.selravan.kids.activity;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.selravan.kids.extra.net.FencingListResult;
import com.selravan.kids.ibk.R;

public class FencingListAdapter extends BaseAdapter {
	final SafetyActivity activity;

	public FencingListAdapter(SafetyActivity activity, Context context) {
		super();
		this.activity = activity;
		inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		// A null list counts as empty, so the list can be shown before any fences have loaded.
		return activity.fencingList == null ? 0 : activity.fencingList.size();
	}

	@Override
	public Object getItem(int position) {
		return activity.fencingList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	private LayoutInflater inflater;

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		FencingViewHolder holder;
		// A row is inflated and its child views are looked up only once; a recycled row gets its
		// holder back from its tag.
		if (convertView == null) {
			holder = new FencingViewHolder(this);
			convertView = inflater.inflate(R.layout.safetylist_item, null);
			holder.titleView = (TextView) convertView
					.findViewById(R.id.safetylist_item_title);
			holder.infoView = (TextView) convertView
					.findViewById(R.id.safetylist_item_info);
			holder.rectView = (TextView) convertView
					.findViewById(R.id.safetylist_item_rect);
			holder.iconView = convertView
					.findViewById(R.id.safetylist_item_imageview);
			holder.itemLayout = convertView.findViewById(R.id.item_rl);
			
			convertView.setTag(holder);
		} else {
			holder = (FencingViewHolder) convertView.getTag();
		}

		FencingListResult fencingResult = activity.fencingList.get(position);
		
		holder.titleView.setText(fencingResult.fencingname);
		holder.itemLayout.setBackgroundResource(R.drawable.selector_lv_item_bg);
		
		
		// The two fixed names get the school or home icon and one fixed RGB colour on all three
		// lines; every other fence gets the generic icon, an app_blue title and text2 details.
		// Every branch sets all three colours, so a recycled row never keeps the colours of the
		// fence it showed before.
		if ("学校".equals(fencingResult.fencingname)) {
			holder.iconView
					.setBackgroundResource(R.drawable.fencing_default_school);
			int color2 = Color.rgb(249, 169, 93);
			holder.titleView.setTextColor(color2);
			holder.infoView.setTextColor(color2);
			holder.rectView.setTextColor(color2);
			
		} else if ("家".equals(fencingResult.fencingname)) {
			holder.iconView
					.setBackgroundResource(R.drawable.fencing_default_home);
			int color2 = Color.rgb(168, 215, 104);
			holder.titleView.setTextColor(color2);
			holder.infoView.setTextColor(color2);
			holder.rectView.setTextColor(color2);
		} else {
			holder.iconView.setBackgroundResource(R.drawable.safezoom_icon);
			holder.titleView.setTextColor(activity.getResources().getColor(R.color.app_blue));
			int color2 = activity.getResources().getColor(R.color.text2);
			holder.infoView.setTextColor(color2);
			holder.rectView.setTextColor(color2);
		}

		// An unfinished fence shows a prompt built around its name and clears the size line, which
		// a recycled row may still hold.
		if (fencingResult.semiFinished) {
			holder.infoView.setText("请设置" + fencingResult.fencingname + "信息");
			holder.rectView.setText("");
		} else {
			holder.infoView.setText(fencingResult.address);
			// Type 1 shows the diameter as twice the radius, so a radius of 150 shows 300 followed
			// by m; type 2 shows width and height on two lines; any other type shows only the
			// polygon label.
			if (fencingResult.fencingtype == 1) {
				holder.rectView.setText(activity.getString(R.string.diameter)
						+ (fencingResult.radius * 2) + "m");
			} else if (fencingResult.fencingtype == 2) {
				holder.rectView.setText(activity.getString(R.string.length)
						+ fencingResult.width
						+ "m," + "\n"
						+ activity.getString(R.string.width)
						+ fencingResult.height + "m");
			} else {
				holder.rectView.setText(activity.getString(R.string.polygon));
			}
		}

		return convertView;
	}
}
