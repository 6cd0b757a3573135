/*
 * Holds one list row's avatar and name views so TerminalListAdapter can reuse them when Android
 * recycles the row view.
 */
package com.selravan.kids.activity;

import android.widget.ImageView;
import android.widget.TextView;

public final class ViewHolder {
	public ImageView avatar;
	final MyMainActivity activity;

	public ViewHolder(MyMainActivity activity) {
		this.activity = activity;
	}

	public TextView nameText;
}
