/*
 * A list adapter that shows each string of the given list as a single centred text row and reuses
 * rows through a ViewHolder2 stored as the view tag.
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

class PersonListAdapter extends BaseAdapter{
	final PersonQRCodeActivity activity;
	private List<String> items;
	
	/**
	 * Elements must be Strings, since getView passes each one to setText as a String.
	 */
	public PersonListAdapter(PersonQRCodeActivity activity,List items){
		this.activity = activity;
		this.items = items;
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
	public long getItemId(int arg0) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder2 holder = null;
		// Layout changes are made only when a row is first inflated; recycled rows keep the hidden
		// icon and the centred, padded text.
		if (convertView == null) {
			holder = new ViewHolder2();
			convertView = View.inflate(activity.getApplicationContext(), R.layout.dialog_listview_item, null);
			holder.imageView = (ImageView) convertView.findViewById(R.id.dialog_listview_imageview);
			holder.textView = (TextView) convertView.findViewById(R.id.dialog_listview_textview);
			convertView.setTag(holder);
			holder.imageView.setVisibility(View.GONE);
			RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams)holder.textView.getLayoutParams();
			params.addRule(RelativeLayout.CENTER_HORIZONTAL);
			// The 10 dp margin is converted to pixels by DensityUtil.dpToPx before use, because
			// setMargins takes pixel values.
			int dp_10 = DensityUtil.dpToPx(activity.getApplicationContext(), 10.0F);
			params.setMargins(0, dp_10, 0, dp_10);
			holder.textView.setLayoutParams(params);
		} else {
			holder = (ViewHolder2) convertView.getTag();
		}
		// Text is set on every call, for fresh and recycled rows alike, so a reused row never
		// shows the previous item's name.
		holder.textView.setText(items.get(position));
		return convertView;
	}
}
