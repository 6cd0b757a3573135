/*
 * Click handler that toasts the current-point label followed by the string tag of the holder's
 * icon view.
 */
package com.selravan.kids.extra;

import android.view.View;

import com.selravan.kids.ibk.R;

class CurrentPointClickListener2 implements View.OnClickListener {

	final MapTrackPresenter owner;
	final ViewHolder holder;

	CurrentPointClickListener2(MapTrackPresenter owner, ViewHolder holder) {
		this.owner = owner;
		this.holder = holder;
	}

	@Override
	public void onClick(View v) {
		// The cast fails if the tag is not a String; a null tag shows as "null".
		String tag = (String) holder.iconView.getTag();
		ToastUtil.showShort(owner.activity, owner.activity.getString(R.string.current_point_is) + tag);
	}
}
