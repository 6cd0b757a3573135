/*
 * Returns the tapped place's coordinates to the caller as latitude and longitude extras and closes
 * the search screen.
 */
package com.selravan.kids.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.selravan.kids.entity.PlaceSearchInfo;

class SearchResultClickListener implements AdapterView.OnItemClickListener {
	final SearchActivity activity;

	SearchResultClickListener(SearchActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Intent intent = new Intent();

		PlaceSearchInfo place = activity.placeList.get(position);
		intent.putExtra("latitude", place.lat);
		intent.putExtra("longitude", place.lng);
		// Code 0 equals Activity.RESULT_CANCELED, so the caller must read the extras instead of
		// testing for RESULT_OK.
		activity.setResult(0, intent);
		activity.finish();
	}
}
