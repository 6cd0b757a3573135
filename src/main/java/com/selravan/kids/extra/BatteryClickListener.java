/*
 * Click handler that toasts the battery label followed by the battery view's tag.
 */
package com.selravan.kids.extra;

import android.view.View;

import com.selravan.kids.ibk.R;

class BatteryClickListener implements View.OnClickListener {

	final MapTrackPresenter owner;
	final ViewHolder holder;

	BatteryClickListener(MapTrackPresenter owner, ViewHolder holder) {
		this.owner = owner;
		this.holder = holder;
	}

	@Override
	public void onClick(View v) {
		// The tag must be a String or the cast throws; a null tag is appended as "null".
		String tag = (String) holder.batteryText.getTag();
		ToastUtil.showShort(owner.activity, owner.activity.getString(R.string.bettery_last) + tag);
	}
}
