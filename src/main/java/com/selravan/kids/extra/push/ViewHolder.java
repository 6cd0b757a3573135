/*
 * Caches the views of one inflated list row, so binding a recycled row skips the findViewById
 * lookups.
 */
package com.selravan.kids.extra.push;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

class ViewHolder {
	public TextView titleView, contentView;
	public Button okButton, cancelButton;
	public ImageView iconView;
	public View dividerView, arrowView;
}
