/*
 * Feeds the activity's updateElements list into the local offline-map list view, one row per city.
 * Each row shows a name, a status line and one image button whose icon and listener depend on the
 * element's state. A finished city with an update gets an update listener, a finished one without
 * gets a delete listener, and a download in progress gets a cancel listener. Those listeners
 * change the same list and call notifyDataSetChanged, so the rows are rebuilt from it.
 */
package com.selravan.kids.activity;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.mapapi.map.offline.MKOLUpdateElement;
import com.selravan.kids.ibk.R;

public class MapOfflineAdapter extends BaseAdapter {

	private LayoutInflater inflater;
	final MapOfflineActivity activity;

	public MapOfflineAdapter(MapOfflineActivity activity) {
		this.activity = activity;
		this.inflater = activity.getLayoutInflater();
	}

	@Override
	public int getCount() {
		return activity.updateElements.size();
	}

	@Override
	public Object getItem(int position) {
		return activity.updateElements.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		CityViewHolder2 holder;
		// A recycled row is reused only if it carries a holder tag; otherwise a row is inflated
		// and its views are looked up once and stored as the tag.
		if (convertView != null && convertView.getTag() != null) {
			holder = (CityViewHolder2) convertView.getTag();
		} else {
			holder = new CityViewHolder2(this);
			convertView = inflater.inflate(R.layout.listview_item_localmap,
					null);
			holder.cityName = (TextView) convertView
					.findViewById(R.id.citynameText);
			holder.deleteButton = (ImageView) convertView
					.findViewById(R.id.deleteCityImg);
			holder.statusText = (TextView) convertView
					.findViewById(R.id.statusText);
			convertView.setTag(holder);
		}
		MKOLUpdateElement updateElement = activity.updateElements.get(position);
		holder.cityName.setText(updateElement.cityName);
		// Only a ratio of exactly 100 counts as finished; any lower value shows downloadingText
		// followed by the percentage, so a ratio of 42 appends "42%".
		if (updateElement.ratio == 100) {//已经存在
			if (updateElement.update) {//需要更新
				holder.statusText.setText(activity.getString(R.string.click_to_update));
				holder.deleteButton
						.setBackgroundResource(R.drawable.down_mapoffline);
				holder.deleteButton
						.setOnClickListener(new UpdateCityClickListener(this, updateElement));
			} else {//无需更新
				holder.statusText.setText(activity.getString(R.string.downloaded));
				holder.deleteButton
						.setBackgroundResource(R.drawable.delete_mapoffline);
				holder.deleteButton
						.setOnClickListener(new DeleteCityClickListener(this, updateElement));
			}
		} else {
			holder.statusText.setText(activity.downloadingText + updateElement.ratio + "%");
			holder.deleteButton
					.setBackgroundResource(R.drawable.delete_mapoffline);
			holder.deleteButton
					.setOnClickListener(new CancelDownloadClickListener(this, updateElement));
		}

		return convertView;
	}
}
