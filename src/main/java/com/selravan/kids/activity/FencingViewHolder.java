/*
 * Holds one fence row's child views so FencingListAdapter can rebind a recycled row without
 * looking them up again.
 */
package com.selravan.kids.activity;

import android.view.View;
import android.widget.TextView;

public class FencingViewHolder {
	final FencingListAdapter adapter;
	public FencingViewHolder(FencingListAdapter adapter) {
		this.adapter = adapter;
	}
	public TextView titleView;
	public TextView infoView;
	public TextView rectView;
	public View iconView;
	public View itemLayout;
}
