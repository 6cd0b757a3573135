/*
 * Adapter over the SearchActivity's placeList that shows each place's name and address in a row.
 * It reads the list on every call, so the activity has to notify it after changing the list.
 */
package com.selravan.kids.activity;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.selravan.kids.entity.PlaceSearchInfo;
import com.selravan.kids.ibk.R;

/**
 * @ClassName: SearchResultAdapter
 * @Description: 模糊查询搜索结果Adapter
 */
public class SearchResultAdapter extends BaseAdapter {

	final SearchActivity activity;

	public SearchResultAdapter(SearchActivity activity) {
		this.activity = activity;
	}

	/**
	 * 获取总条数
	 */
	@Override
	public int getCount() {
		// placeList must not be null here, because its size is read directly.
		return activity.placeList.size();
	}

	/**
	 * 根据下标获取PlaceSearchInfo对象
	 */
	@Override
	public Object getItem(int position) {
		return activity.placeList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Ids are positions, so they change whenever the list changes.
		return position;
	}

	/**
	 * 此方法将控件和搜索结果对象进行绑定
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// 定义ViewHolder优化Adapter
		SearchResultViewHolder viewHolder;

		// A recycled row without a tag is inflated again instead of being cast, so only rows built
		// here are reused.
		if (convertView == null || convertView.getTag() == null) {
			convertView = activity.getLayoutInflater().inflate(R.layout.listview_item_searchresult,null);
			viewHolder = new SearchResultViewHolder(this);
			viewHolder.nameView = (TextView) convertView.findViewById(R.id.resultText);
			viewHolder.addressView = (TextView) convertView.findViewById(R.id.address_tv);

			convertView.setTag(viewHolder);
		} else {
			viewHolder = (SearchResultViewHolder) convertView.getTag();
		}
		PlaceSearchInfo place = activity.placeList.get(position);
		viewHolder.nameView.setText(place.name);
		viewHolder.addressView.setText(place.address);
		return convertView;
	}
}
