/*
 * Holds the three views of one local-map row, stored as the row's tag for reuse.
 */
package com.selravan.kids.activity;

import android.widget.ImageView;
import android.widget.TextView;

class CityViewHolder2 {
		TextView cityName;
		ImageView deleteButton;
		TextView statusText;
		final MapOfflineAdapter adapter;

		CityViewHolder2(MapOfflineAdapter adapter) {
			this.adapter = adapter;
		}
	}
