/*
 * Holds the three views of one bill list row, so a recycled row can be refilled without looking
 * them up again.
 */
package com.selravan.kids.activity;

import android.widget.LinearLayout;
import android.widget.TextView;

class CheckBillViewHolder {

	final CheckBillActivity activity;

	CheckBillViewHolder(CheckBillActivity activity) {
		this.activity = activity;
	}

	public LinearLayout lineLayout;
	public TextView timeView;
	public TextView contentView;

}
