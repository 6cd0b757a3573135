/*
 * Click listener that passes the tapped row's position to the activity's relation adapter as the
 * selected index.
 */
package com.selravan.kids.activity;

import android.view.View;
import android.widget.AdapterView;

class RelationItemClickListener implements AdapterView.OnItemClickListener {
	final SetWeightAndHeightActivity activity;
	RelationItemClickListener(SetWeightAndHeightActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		activity.relationAdapter.setSelectedIndex(position);
	}
}
