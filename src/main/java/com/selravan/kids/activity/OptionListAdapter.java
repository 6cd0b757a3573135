/*
 * Adapter that shows a list of strings as centered text rows using the dialog list item layout.
 * getView inflates a row only when no recycled view is offered and stores its views in a
 * ListItemHolder tag. A recycled row only gets its label text reset.
 */
package com.selravan.kids.activity;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selravan.kids.extra.DensityUtil;
import com.selravan.kids.ibk.R;

import java.util.List;

/** 
 * ListView内容适配器
 */
class OptionListAdapter extends BaseAdapter {

	final TerminalSettingCenterActivity activity;

	private List<String> items;

	public OptionListAdapter(TerminalSettingCenterActivity activity, List list) {
		super();
		this.activity = activity;
		items = list;
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Every row reports id 0, so item ids cannot tell rows apart.
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ListItemHolder listItemHolder = null;
		if (convertView == null) {
			listItemHolder = new ListItemHolder();
			convertView = View.inflate(activity.getApplicationContext(),
					R.layout.dialog_listview_item, null);
			listItemHolder.icon = (ImageView) convertView
					.findViewById(R.id.dialog_listview_imageview);
			listItemHolder.label = (TextView) convertView
					.findViewById(R.id.dialog_listview_textview);
			convertView.setTag(listItemHolder);

			// Layout changes are made once, when the row is created. The icon is hidden and the
			// label is centered with a 10 dp margin above and below, converted to pixels for the
			// device density.
			listItemHolder.icon.setVisibility(View.GONE);

			RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) listItemHolder.label
					.getLayoutParams();
			params.addRule(RelativeLayout.CENTER_HORIZONTAL);
			int padding = DensityUtil.dpToPx(
					activity.getApplicationContext(), 10);
			params.setMargins(0, padding, 0, padding);
			listItemHolder.label.setLayoutParams(params);
		} else {
			listItemHolder = (ListItemHolder) convertView.getTag();
		}
		listItemHolder.label.setText(items.get(position));
		return convertView;
	}
}
