/*
 * Holds a search row's name and address views, which are stored in the row's tag.
 */
package com.selravan.kids.activity;

import android.widget.TextView;

	class SearchResultViewHolder {
		TextView nameView;
		TextView addressView;
		final SearchResultAdapter adapter;
		SearchResultViewHolder(SearchResultAdapter adapter) {
			this.adapter = adapter;
		}
	}
