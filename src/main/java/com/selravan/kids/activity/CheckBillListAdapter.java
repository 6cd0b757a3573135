/*
 * Shows the activity's two parallel lists in a ListView, where row i pairs lowList.get(i) as the
 * time with highList.get(i) as the content. Each new row inflates checkbill_listview_item once and
 * keeps its views in a CheckBillViewHolder tag for reuse.
 */
package com.selravan.kids.activity;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selravan.kids.ibk.R;

class CheckBillListAdapter extends BaseAdapter {

	final CheckBillActivity activity;

	CheckBillListAdapter(CheckBillActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public int getCount() {
		// The row count comes from highList alone, so lowList must hold at least as many entries;
		// CheckBillSmsListener adds to both lists in step.
		return activity.highList.size();
	}

	@Override
	public Object getItem(int position) {
		return activity.highList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, final ViewGroup parent) {
		View result = convertView;
		CheckBillViewHolder holder;
		// A null convertView means there is no row to recycle, so a fresh one is inflated and its
		// views are looked up once.
		if (convertView == null) {
			holder = new CheckBillViewHolder(activity);
			LayoutInflater vi = LayoutInflater.from(activity.getApplicationContext());
			result = vi.inflate(R.layout.checkbill_listview_item, null);
			holder.lineLayout = (LinearLayout) result.findViewById(R.id.line);
			holder.timeView = (TextView) result.findViewById(R.id.time);
			holder.contentView = (TextView) result.findViewById(R.id.content);
			result.setTag(holder);
		} else {
			holder = (CheckBillViewHolder) result.getTag();
		}
		holder.timeView.setText(activity.lowList.get(position));
		holder.contentView.setText(activity.highList.get(position));
		return result;
	}

}
